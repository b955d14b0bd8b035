/*
 * Breaks text meant for speech into a list of cleaned segments. split2 cuts the input on the
 * punctuationMarks regex and cleans each piece with cleanSentence. When maxLength is positive, it
 * merges pieces with commas and hands oversized ones to splitByLength. The text not yet added is
 * returned. concatSegments and removeCommonPrefix work independently and share only the
 * constructor values.
 */
package app.chat.session

class TextSplitter(
   val punctuationMarks: String,
   val maxLength: Int = 0
) {
   /**
    * These are the break points for splitByLength; a space is among them, so long text can also be
    * cut between words.
    */
   private val punctuationChars: CharArray =
      setOf(',', '、', ' ', '：', '（', '）', '【', '】', '《', '》', '-', '—', '/', '\\', ':', '"', '\'', '(',
            ')', '[', ']', '{', '}', '&', '+', '=', '_').toCharArray()
   
   // Removes emoji, line breaks, edge punctuation and repeated spaces; punctuation-only text becomes empty
   private fun cleanSentence(text: String?, onError: ((String) -> Unit)?): String {
      var result = ""
      try {
         if (text == null || text.length == 0) {
            return ""
         }
         result = removeEmoji(text)
         // Example: "\nhello\n\nworld!" becomes ",hello,world!" here, then "hello,world" once edge
         // punctuation is stripped.
         result = Regex("\n+").replace(result, ",")
         result = Regex("^\\p{P}+|\\p{P}+$").replace(result, "")
         result = result.trim().trim(',', '，')
         result = Regex("[\\p{Z}\\s]{2,}").replace(result, " ")
         if (isPunctuationOnly(result)) {
            return ""
         }
      } catch (e: Exception) {
         e.printStackTrace()
         if (onError != null) {
            onError(e.message ?: "未知错误")
         }
      }
      return result
   }
   
   // Joins the text up to the end of the last punctuation match; returns "" when nothing matches
   fun concatSegments(str: String): String {
      var result = ""
      val regex = Regex(this.punctuationMarks)
      val matches = regex.findAll(str).toList()
      if (matches.isEmpty()) {
         return ""
      }
      var start = 0
      for (match in matches) {
         // Each slice runs from the previous match end through the current match, so the result is
         // the prefix up to the last match; e.g. pattern "[.!]" on "a.b!c" gives "a.b!".
         val sentence = str.substring(start, match.range.last + 1)
         result += sentence
         start = match.range.last + 1
      }
      return result
   }
   
   /**
    * Returns the part of str2 after the characters it shares with str1 from the start: ("abc",
    * "abde") gives "de", ("abcd", "ab") gives "".
    */
   fun removeCommonPrefix(str1: String, str2: String): String {
      val minLength = minOf(str1.length, str2.length)
      var index = 0
      while (index < minLength && str1[index] == str2[index]) {
         index++
      }
      val result = str2.substring(index)
      return result
   }
   
   private fun isPunctuationOnly(text: String?): Boolean {
      if (text == null || text.length == 0) {
         return true
      }
      return Regex("^[\\p{P}\\p{S}\\p{M}\\p{Z}]+$").matches(text)
   }
   
   private fun removeEmoji(text: String?): String {
      var result = ""
      if (text == null || text.length == 0) {
         return ""
      }
      // Each matching run becomes one space rather than nothing, keeping neighbouring words apart
      // until cleanSentence collapses repeated spaces.
      result =
         Regex("[\ud83c\udff0-\ud83d\uddff\ud83e\udd10-\ud83e\uddff\ud83c\udc00-\ud83d\udeff\ud83d\udc00-\ud83d\udfff\ud83e\udd00-\ud83e\uddff\u2600-\u26ff\u2700-\u27bf\u2b50\u2b55\u2934\u2935\u3030\u303d\u3297\u3299\u00a9\u00ae\u2122\u23e9-\u23ef\u23f0\u23f1\u23f2\u23f3\u23f8-\u23fa\u231a\u231b\u25aa\u25ab\u25b6\u25c0\u25fb\u25fc\u25fd\u25fe\u2b1b\u2b1c\u2b05-\u2b07\u2194-\u2199\u21a9\u21aa]+").replace(
            text,
            " "
         )
      
      return result
   }
   
   // Cuts text into chunks of at most maxLength, preferring to break after a punctuation char; returns the tail
   private fun splitByLength(
      text: String,
      list: MutableList<String>,
      onError: ((String) -> Unit)?
   ): String {
      var endIndex: Int
      val textLength = text.length
      var startIndex = 0
      try {
         while (true) {
            // The loop stops once the rest fits in maxLength, so that tail is returned uncleaned
            // instead of added.
            if (this.maxLength + startIndex >= textLength) {
               break
            }
            val endIndex2 = minOf(this.maxLength + startIndex, textLength)
            val subText = text.substring(startIndex, endIndex2)
            val lastPunctuationIndex = subText.lastIndexOfAny(this.punctuationChars)
            // With maxLength 10 at startIndex 0, a break char at index 6 gives endIndex 7; one at
            // index 9 would give 10, not below endIndex2, so the hard cut at 10 applies.
            endIndex = if (lastPunctuationIndex != -1 && (lastPunctuationIndex + startIndex) + 1 < endIndex2) {
               lastPunctuationIndex + startIndex + 1
            } else {
               endIndex2
            }
            val finalText = cleanSentence(text.substring(startIndex, endIndex), onError)
            if (finalText.length > 0) {
               list.add(finalText)
            }
            startIndex = endIndex
         }
      } catch (e: Exception) {
         e.printStackTrace()
      }
      val result = text.substring(startIndex)
      return result
   }
   
   // Splits text on the punctuation pattern and merges sentences into list entries shorter than maxLength;
   // returns the pending rest that was not yet added
   fun split2(
      ttsText: String,
      list: MutableList<String>,
      flushRest: Boolean = true,
      onError: ((String) -> Unit)?
   ): String {
      var lastResult = ""
      val textLength = ttsText.length
      if (textLength == 0) {
         return ""
      }
      val sentences = punctuationMarks.toRegex().split(ttsText, 0)
      if (this.maxLength <= 0) {
         for (sentence in sentences) {
            val result = cleanSentence(sentence, onError)
            if (result.length == 0) continue
            list.add(result)
         }
      } else {
         for (sentence in sentences) {
            try {
               var result = cleanSentence(sentence, onError)
               if (result.length == 0) continue
               val combined = if (lastResult.length == 0) {
                  result
               } else {
                  "$lastResult,$result"
               }
               // With maxLength 10 and pieces "abcd", "efg", "hijklm": "abcd,efg" (8) stays
               // pending, "abcd,efg,hijklm" (15) does not fit, so "abcd,efg" is added and "hijklm"
               // pends. A length equal to maxLength also does not fit.
               if (combined.length < this.maxLength) {
                  lastResult = combined
                  continue
               }
               if (lastResult.length > 0) {
                  list.add(lastResult)
               }
               // A piece exactly maxLength long stays whole; longer ones are chunked into list and
               // only their tail pends.
               if (result.length > this.maxLength) {
                  result = splitByLength(result, list, onError)
               }
               lastResult = result
            } catch (e: Exception) {
               e.printStackTrace()
            }
         }
      }
      // With flushRest false the pending text is not added and appears only in the return value.
      if (flushRest && lastResult.length > 0) {
         list.add(lastResult)
      }
      return lastResult
   }
}
