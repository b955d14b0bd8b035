/*
 * Shows a bottom-sheet popup with up to three sections: a three-column grid of media abilities, a
 * list of switch rows for toggle abilities, and an optional list of selectable library files with
 * an add bar below it. `create` builds the view and hands it to a builder chain that displays it.
 * `initViews` wires every view and then sets `viewReady`, and the refresh methods return early
 * until that flag is set. The selected file ids live in one mutable set that both the popup and
 * `LibraryAdapter` change. Each change shows or hides the add bar and moves the bottom system-bar
 * padding between that bar and the scroll content.
 */
package com.ixvatia.chat.ui.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.R
import com.ixvatia.chat.databinding.ItemAddSourceLibraryBinding
import com.ixvatia.chat.databinding.ItemAddSourceMediaActionBinding
import com.ixvatia.chat.databinding.ItemAddSourceToggleBinding
import com.ixvatia.chat.ui.chat.v1.capability.CapabilityIconResolver
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.common.utils.ImageLoader
import com.ixvatia.model.chat.Ability
import com.ixvatia.view.pop.BottomPopView
import io.a_2
import text.TextFormatter
import app.ui.resources.DimenUtils
import app.util2.ToastUtils2

@SuppressLint("ViewConstructor")
class AddSourceBottomPopup(
    context: Context,
    private val mediaAbilities: List<Ability>,
    private var toggleAbilities: List<Ability>,
    private var libraryFiles: List<AddSourceLibraryItem>,
    private val showLibrarySection: Boolean,
    initialLibraryLoading: Boolean = false,
    initialLibraryEmptyText: String = "",
    initialSelectedLibraryIds: Set<String> = emptySet(),
    private val onMediaAbilityClick: (Ability) -> Unit,
    private val onToggleClick: (Ability) -> Unit,
    private val onLibraryAdd: (List<AddSourceLibraryItem>) -> Unit,
) : BottomPopView(context) {

    /**
     * The height passed to `t0` is 57% of the screen height, the same value `getMaxHeight`
     * returns; on a 2000 px screen that is 1140.
     */
    companion object {
        fun create(
            context: Context,
            mediaAbilities: List<Ability>,
            toggleAbilities: List<Ability>,
            libraryFiles: List<AddSourceLibraryItem> = emptyList(),
            showLibrarySection: Boolean = false,
            initialLibraryLoading: Boolean = false,
            libraryEmptyText: String = "",
            initialSelectedLibraryIds: Set<String> = emptySet(),
            onMediaAbilityClick: (Ability) -> Unit,
            onToggleClick: (Ability) -> Unit,
            onLibraryAdd: (List<AddSourceLibraryItem>) -> Unit = {}
        ): AddSourceBottomPopup {
            // The popup is built before the chain below so that the caller gets back the same
            // instance that is shown, and can later call the setters on it.
            val popup = AddSourceBottomPopup(
                context = context,
                mediaAbilities = mediaAbilities,
                toggleAbilities = toggleAbilities,
                libraryFiles = libraryFiles,
                showLibrarySection = showLibrarySection,
                initialLibraryLoading = initialLibraryLoading,
                initialLibraryEmptyText = libraryEmptyText,
                initialSelectedLibraryIds = initialSelectedLibraryIds,
                onMediaAbilityClick = onMediaAbilityClick,
                onToggleClick = onToggleClick,
                onLibraryAdd = onLibraryAdd
            )
            a_2.b_2(context)
                .T(true)
                .O(false)
                .b0(true)
                .J(DimenUtils.dp(24))
                .t0(ScreenUtils.getScreenHeight().toFloat().times(0.57f).toInt())
                .r(popup)
                .L()
            return popup
        }
    }

    /**
     * These fields start from the constructor values and can be replaced later by
     * `setLibraryLoading` and `setLibraryFiles`.
     */
    private var libraryLoading = initialLibraryLoading
    private var libraryEmptyText = initialLibraryEmptyText
    /**
     * Stays false until `initViews` has found and wired every view; `refreshLibrarySection`,
     * `updateAddLibraryVisibility` and `setToggleAbilities` do no view work before then.
     */
    private var viewReady = false
    private var scrollContentView: View? = null
    private var addLibraryLayoutView: View? = null
    /**
     * `toMutableSet` copies the caller's set, so taps in the popup never change the set the caller
     * passed in. This copy is handed to `LibraryAdapter`, so both sides read and write the same
     * selection.
     */
    private val selectedLibraryIds = initialSelectedLibraryIds.toMutableSet()
    private val scrollBasePadding = DimenUtils.dp(16)
    private val addLibraryBasePadding = DimenUtils.dp(36)
    /**
     * The caller's callback runs inside `dismissWith` rather than directly from the click.
     */
    private val mediaActionAdapter = MediaActionAdapter {
        dismissWith { onMediaAbilityClick(it) }
    }
    /**
     * `onToggleClick` receives only the ability, not the new state. So it is called only when the
     * switch state differs from `isSelected()`; a change event that matches the current state is
     * dropped.
     */
    private val toggleAdapter = ToggleAdapter { ability, isChecked ->
        if (ability.isSelected() != isChecked) {
            onToggleClick(ability)
        }
    }
    /**
     * After each tap on a file row, the add bar is re-evaluated against the shared selection set.
     */
    private val libraryAdapter = LibraryAdapter(selectedLibraryIds) {
        updateAddLibraryVisibility()
    }

    override fun initViews() {
        super.initViews()
        setupTopDragDismiss(findViewById<View>(R.id.layoutHeader))
        // The scroll content and the add-library bar are kept as fields so that `refreshInsets`
        // can reach them after `initViews` has returned.
        val scrollView = findViewById<View>(R.id.scrollContent)
        scrollContentView = scrollView
        val addLibraryLayout = findViewById<View>(R.id.layoutAddLibrary)
        addLibraryLayoutView = addLibraryLayout
        setupInsetListeners(scrollView, addLibraryLayout)
        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnAddLibrary).setOnClickListener {
            // Filtering `libraryFiles` keeps the list order. Selected ids that are not in the
            // current list are left out, so an empty result means nothing is sent.
            val selectedFiles = libraryFiles.filter { it.fileId in selectedLibraryIds }
            if (selectedFiles.isEmpty()) return@setOnClickListener
            dismissWith { onLibraryAdd(selectedFiles) }
        }
        // At this point `viewReady` is still false, so this call returns at once; the bar's real
        // state is set through `refreshLibrarySection` at the end of `initViews`.
        updateAddLibraryVisibility()

        val rvMediaActions = findViewById<RecyclerView>(R.id.rvMediaActions)
        rvMediaActions.layoutManager = GridLayoutManager(rvMediaActions.context, 3)
        rvMediaActions.adapter = mediaActionAdapter
        rvMediaActions.addItemDecoration(GridSpacingItemDecoration(3, DimenUtils.dp(8)))
        // An empty ability list hides its `RecyclerView` entirely rather than leaving an empty
        // grid.
        rvMediaActions.visibility = if (mediaAbilities.isNotEmpty()) View.VISIBLE else View.GONE
        mediaActionAdapter.submitList(mediaAbilities)

        val rvToggles = findViewById<RecyclerView>(R.id.rvToggles)
        rvToggles.layoutManager = LinearLayoutManager(rvToggles.context)
        rvToggles.adapter = toggleAdapter
        rvToggles.addItemDecoration(VerticalSpacingItemDecoration(DimenUtils.dp(8)))
        rvToggles.visibility = if (toggleAbilities.isNotEmpty()) View.VISIBLE else View.GONE
        toggleAdapter.submitList(toggleAbilities)

        // Must come after all adapters and views are set up, because `refreshLibrarySection` and
        // `updateAddLibraryVisibility` rely on them once the flag is true.
        viewReady = true
        refreshLibrarySection()
    }

    override fun getPopupBackgroundColor(): Int = com.ixvatia.chat.R.color.chat_add_source_popup_bg

    // The bottom system-bar inset goes to the add-library bar while it is shown, otherwise to the scroll content.
    private fun applyInsetPadding(
        scrollView: View,
        addLibraryLayout: View,
        insets: WindowInsetsCompat
    ) {
        // Padding is recomputed from the base values each time, so repeated inset passes do not
        // add up. Example with a 48 px bar inset: while the add bar is shown it gets 36dp + 48 and
        // the scroll content gets 16dp; while it is hidden they get 36dp and 16dp + 48.
        val navBarBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        val addLibraryVisible = addLibraryLayout.visibility == View.VISIBLE
        addLibraryLayout.setPadding(
            addLibraryLayout.paddingLeft,
            addLibraryLayout.paddingTop,
            addLibraryLayout.paddingRight,
            addLibraryBasePadding + if (addLibraryVisible) navBarBottom else 0
        )
        scrollView.setPadding(
            scrollView.paddingLeft,
            scrollView.paddingTop,
            scrollView.paddingRight,
            scrollBasePadding + if (addLibraryVisible) 0 else navBarBottom
        )
    }

    private fun refreshLibrarySection() {
        // Called from `initViews` and from the setters; before the views exist there is nothing to
        // update.
        if (!viewReady) return
        findViewById<View>(R.id.tvLibraryTitle).visibility =
            if (showLibrarySection) View.VISIBLE else View.GONE
        val rvLibrary = findViewById<RecyclerView>(R.id.rvLibrary)
        // A new layout manager is assigned on every refresh, but the adapter is attached only
        // once.
        rvLibrary.layoutManager = LinearLayoutManager(rvLibrary.context)
        if (rvLibrary.adapter == null) {
            rvLibrary.adapter = libraryAdapter
        }
        // When the section is shown, the list and the empty/loading text are mutually exclusive.
        // The list appears only when there are files, and the text only when there are none.
        rvLibrary.visibility = if (showLibrarySection && libraryFiles.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        libraryAdapter.submitList(libraryFiles)
        val emptyView = findViewById<TextView>(R.id.tvLibraryEmpty)
        emptyView.visibility = if (showLibrarySection && libraryFiles.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Priority is loading text, then the caller's non-blank empty text, then the default empty
        // string. With `loading = true`, the loading string wins even if `libraryEmptyText` is
        // set.
        emptyView.text = when {
            libraryLoading -> context.getString(
                com.ixvatia.chat.R.string.chat_add_source_library_loading
            )

            libraryEmptyText.isNotBlank() -> libraryEmptyText
            else -> context.getString(com.ixvatia.chat.R.string.chat_add_source_library_empty)
        }
        updateAddLibraryVisibility()
    }

    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight().toFloat() * 0.57f).toInt()
    }

    /**
     * When the view has no root insets yet (for example before it is attached), a new insets pass
     * is requested instead, and the listeners apply the padding when it arrives.
     */
    private fun refreshInsets() {
        val scrollView = scrollContentView ?: return
        val addLibraryLayout = addLibraryLayoutView ?: return
        val rootInsets = ViewCompat.getRootWindowInsets(addLibraryLayout)
        if (rootInsets != null) {
            applyInsetPadding(scrollView, addLibraryLayout, rootInsets)
        } else {
            ViewCompat.requestApplyInsets(addLibraryLayout)
        }
    }

    private fun setupInsetListeners(scrollView: View, addLibraryLayout: View) {
        scrollView.isNestedScrollingEnabled = false
        // Both views get the same handler, so whichever one receives the dispatch recomputes the
        // padding of both. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { _, insets ->
            applyInsetPadding(scrollView, addLibraryLayout, insets)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(addLibraryLayout) { _, insets ->
            applyInsetPadding(scrollView, addLibraryLayout, insets)
            insets
        }
        ViewCompat.requestApplyInsets(scrollView)
    }

    private fun updateAddLibraryVisibility() {
        // When the library section is hidden, the add bar's visibility and the padding are never
        // changed here.
        if (!viewReady || !showLibrarySection) return
        // The bar shows whenever any id is selected. This includes ids passed in
        // `initialSelectedLibraryIds` that match no listed file; in that case the add button finds
        // no files and does nothing.
        val shouldShow = selectedLibraryIds.isNotEmpty()
        addLibraryLayoutView?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        refreshInsets()
    }

    fun setLibraryFiles(files: List<AddSourceLibraryItem>) {
        // The new list ends the loading state and keeps the current selection. The views are
        // redrawn only while the popup is showing; otherwise the data waits for the next
        // `initViews`.
        libraryFiles = files
        libraryLoading = false
        if (!isPopupShowing) return
        refreshLibrarySection()
    }

    fun setLibraryLoading(loading: Boolean, emptyText: String) {
        libraryLoading = loading
        libraryEmptyText = emptyText
        // Starting a load empties the file list so the loading text can appear. `emptyText` is
        // stored whether or not loading has started.
        if (loading) {
            libraryFiles = emptyList()
        }
        if (!isPopupShowing) return
        refreshLibrarySection()
    }

    fun setToggleAbilities(abilities: List<Ability>) {
        toggleAbilities = abilities
        // The list is stored even before the views exist, but `initViews` binds the
        // constructor-time `toggleAbilities` field, which this assignment has already replaced.
        if (!viewReady) return
        findViewById<View>(R.id.rvToggles).visibility =
            if (abilities.isNotEmpty()) View.VISIBLE else View.GONE
        toggleAdapter.submitList(abilities)
    }

    override fun getImplLayoutId(): Int = com.ixvatia.chat.R.layout.popup_add_source_bottom

    /**
     * Splits `spacing` across the columns so every cell loses the same total width. Example with 3
     * columns and 24 px: column 0 gets left 0 and right 16, column 1 gets 8 and 8, column 2 gets
     * 16 and 0. Only rows after the first get top spacing.
     */
    private class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    /**
     * Adds top spacing to every row except the first, so the list has no gap above its first item.
     */
    private class VerticalSpacingItemDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.top = spacing
            }
        }
    }

    private class MediaActionAdapter(
        private val onItemClick: (Ability) -> Unit
    ) : BaseQuickAdapter<Ability, MediaActionAdapter.VH>() {
        class VH(val binding: ItemAddSourceMediaActionBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(
                ItemAddSourceMediaActionBinding.inflate(
                    android.view.LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        /**
         * The placeholder comes from `CapabilityIconResolver` for the ability id, or a default
         * rounded drawable when that returns null. Every icon is then tinted with one color using
         * `SRC_IN`.
         */
        override fun onBindViewHolder(holder: VH, position: Int, item: Ability?) {
            if (item == null) return
            val iconColor = ToastUtils2.getColor(
                context,
                com.ixvatia.common.R.color.color_black_90
            )
            with(holder.binding) {
                tvTitle.text = TextFormatter.format(item.name())
                ivIcon.load(
                    item.icon(),
                    placeholder = CapabilityIconResolver.getIconDrawable(context, item.id())
                        ?: BackgroundDrawables.createDefaultRoundedDrawable(),
                    feature = ImageLoader.AvatarScene.Chat
                )
                ivIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
                root.setOnClickListener { onItemClick(item) }
            }
        }
    }

    private class ToggleAdapter(
        private val onSwitchChanged: (Ability, Boolean) -> Unit
    ) : BaseQuickAdapter<Ability, ToggleAdapter.VH>() {
        /**
         * Keyed by adapter position. Only whether an entry exists for the position is checked, to
         * decide whether to detach a listener before rebinding.
         */
        private val listeners = LinkedHashMap<Int, CompoundButton.OnCheckedChangeListener>()

        class VH(val binding: ItemAddSourceToggleBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(
                ItemAddSourceToggleBinding.inflate(
                    android.view.LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        /**
         * Detaching the listener on recycle stops the holder's next `isChecked` assignment from
         * reporting a change for the previous item.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            if (holder is VH) {
                holder.binding.switchToggle.setOnCheckedChangeListener(null)
            }
        }

        override fun onBindViewHolder(holder: VH, position: Int, item: Ability?) {
            if (item == null) return
            val iconColor = ToastUtils2.getColor(
                context,
                com.ixvatia.common.R.color.color_black_90
            )
            with(holder.binding) {
                tvTitle.text = TextFormatter.format(item.name())
                ivIcon.load(
                    item.icon(),
                    placeholder = CapabilityIconResolver.getIconDrawable(context, item.id())
                        ?: BackgroundDrawables.createDefaultRoundedDrawable(),
                    feature = ImageLoader.AvatarScene.Chat
                )
                ivIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
                // The old listener is removed first and the new one is attached after `isChecked`
                // is set. That way, restoring the switch from `item.isSelected()` during binding
                // never calls `onSwitchChanged`.
                if (listeners[position] != null) {
                    switchToggle.setOnCheckedChangeListener(null)
                }
                switchToggle.isChecked = item.isSelected()
                val listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                    onSwitchChanged(item, isChecked)
                }
                listeners[position] = listener
                switchToggle.setOnCheckedChangeListener(listener)
                // Tapping anywhere on the row flips the switch, which goes through the listener
                // attached above, so it reaches `onSwitchChanged` like a direct switch tap.
                root.setOnClickListener {
                    switchToggle.isChecked = !switchToggle.isChecked
                }
            }
        }
    }

    /**
     * `selectedIds` is the popup's own set, so selections made here are what the add button reads.
     */
    private class LibraryAdapter(
        private val selectedIds: MutableSet<String>,
        private val onSelectionChanged: () -> Unit
    ) : BaseQuickAdapter<AddSourceLibraryItem, LibraryAdapter.VH>() {
        class VH(val binding: ItemAddSourceLibraryBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(
                ItemAddSourceLibraryBinding.inflate(
                    android.view.LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: VH, position: Int, item: AddSourceLibraryItem?) {
            if (item == null) return
            // `checked` is fixed when the row is bound. The click handler uses it to toggle, then
            // `notifyItemChanged` rebinds the row so the next tap sees the updated state.
            val checked = selectedIds.contains(item.fileId)
            with(holder.binding) {
                tvFileName.text = item.fileName
                tvFileDate.text = item.dateText
                ivFileIcon.setImageResource(R.drawable.chat_icon_portfolio_doc)
                ivCheckbox.setImageResource(
                    if (checked) {
                        R.drawable.chat_icon_add_source_checkbox_checked
                    } else {
                        R.drawable.chat_icon_add_source_checkbox_unchecked
                    }
                )
                root.setOnClickListener {
                    if (checked) {
                        selectedIds.remove(item.fileId)
                    } else {
                        selectedIds.add(item.fileId)
                    }
                    notifyItemChanged(position)
                    // Runs after the set has changed, so the popup's add-bar check sees the new
                    // selection.
                    onSelectionChanged()
                }
            }
        }
    }

}
