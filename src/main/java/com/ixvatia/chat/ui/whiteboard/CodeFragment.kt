package com.ixvatia.chat.ui.whiteboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvatia.chat.R

/**
 * The code tab of the whiteboard page: the HTML of the answer's whiteboard, as text. It shows
 * what the page holds each time the tab becomes visible, so a board still being generated shows
 * its latest code.
 */
class CodeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_white_board_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showCode()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showCode()
    }

    private fun showCode() {
        val code = (activity as? WhiteboardActivity)?.chatWbData?.html
        view?.findViewById<TextView>(R.id.code)?.text = code.orEmpty()
    }
}
