/*
 * ViewHolder exposing the empty header binding so adapters can fill its views.
 */
package com.ixvatia.chat.ui.chat.rv

import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.chat.databinding.ChatEmptyHeaderBinding

class EmptyHeaderAdapterVH(val viewBinding: ChatEmptyHeaderBinding) : RecyclerView.ViewHolder(viewBinding.root)
