package com.ixvatia.view.selectV2

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * The items of a text pop menu: each an icon over its label. An item is (icon drawable, label,
 * label colour), a colour of -1 keeping the default white.
 */
class SelectTextPopAdapter(
    private val context: Context,
    private val items: MutableList<Triple<Int, String?, Int>>
) : RecyclerView.Adapter<SelectTextPopAdapter.VH>() {

    class VH(val label: TextView) : RecyclerView.ViewHolder(label)

    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    /** Replaces the item at [position], as a TTS item does when it starts or stops reading. */
    fun updateItem(position: Int, item: Triple<Int, String?, Int>) {
        items[position] = item
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val label = TextView(context)
        label.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        label.gravity = Gravity.CENTER
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        label.compoundDrawablePadding = 4
        label.setPadding(12, 12, 12, 12)
        return VH(label)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val (icon, text, color) = items[position]
        holder.label.text = text
        holder.label.setTextColor(if (color == -1) 0xFFFFFFFF.toInt() else color)
        holder.label.setCompoundDrawablesWithIntrinsicBounds(null, icon.takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }, null, null)
        holder.label.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
    }
}
