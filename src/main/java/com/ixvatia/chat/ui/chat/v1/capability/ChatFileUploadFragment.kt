/*
 * Lets the user attach images, documents or camera captures to a chat capability and shows them in
 * a horizontal list. Files enter the view model's upload list in one of two ways: setupView
 * uploads a passed-in uri directly, or dispatchAbilityType opens the document picker, the image
 * selector or the camera route. Results come back through the activity-result callback, the
 * selector callback or the message bus, and every path ends in viewModel.addFiles, usually
 * followed by trimExcessItems. observeUploadList renders the list, closes the capability when the
 * list empties and reports completion. setupRecyclerView must run before observeUploadList,
 * because the observer pushes data through uploadAdapter.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import android.Manifest
import android.app.Activity
import android.graphics.PorterDuff
import android.net.Uri
import android.os.SystemClock
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import eventbus.LiveDataBus as MessageBus
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixvatia.base.R
import com.ixvatia.chat.R as ChatR
import com.ixvatia.chat.data.chat.FileUploadState
import com.ixvatia.chat.databinding.FragmentChatV2InputCapabilityUploadBinding
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.chat.ui.chat.view.ImageSelectBtnView
import com.ixvatia.chat.ui.chat.vm.ChatFileUploadViewModelV2
import com.ixvatia.common.R as CommonR
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.imageselector.ImageSelector
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.imageselector.utils.ImageCompressor
import com.ixvatia.imageselector.utils.ImageCompressor.CompressState
import com.ixvatia.model.chat.Ability
import com.ixvatia.model.chat.AbilityI
import com.ixvatia.model.chat.AbilityType
import com.ixvatia.model.chat.CapabilitySimplify
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.sse.data.SseMediaType
import app.config3.RemoteConfig
import ext.expandTouchArea as adjustViewBounds
import ext.dp
import app.util2.show as visible
import kotlinx.coroutines.launch
import text.TextFormatter
import timber.log.Timber
import com.hjq.toast.Toaster
import viewer.ImageViewerLauncher

class ChatFileUploadFragment : ChatAbilityBaseFragment<FragmentChatV2InputCapabilityUploadBinding>() {

    /**
     * Created lazily, scoped to this fragment, so the same instance serves the direct-uri path in
     * setupView and the observers attached afterwards.
     */
    private val viewModel: ChatFileUploadViewModelV2 by lazy {
        ViewModelProvider(this)[ChatFileUploadViewModelV2::class.java]
    }
    /**
     * Registered as a property initializer so it exists before the fragment starts, which the
     * Activity Result API requires. The picker is launched with
     * RemoteConfig.uploadFileSupportTypes as the MIME filter, and onUrisPicked receives the
     * result; a cancelled pick arrives as an empty list.
     */
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        onUrisPicked(uris)
    }

    // 状态机：0-未选择，1-选择图片，2-选择文件，3-拍照
    var uploadMode = MODE_IDLE
        /**
         * Written by dispatchAbilityType and reset to MODE_IDLE by onAbilityChanged; callers
         * outside the class can only read it.
         */
        private set
    
    // 图片最大数量
    private var maxImageCount = 1  // 默认为 1
    
    // 外部直接传入的 uri
    private var selectArg: String? = null
    
    /**
     * Guards the message-bus observer. registerCameraResultListener is reached from both setupView
     * and launchCameraWithKeys, and without this flag each call would add another observer, so one
     * camera result would be handled several times.
     */
    private var cameraResultRegistered = false
    
    /**
     * The active capability. onAbilityChanged may replace it, and most getters derive from it.
     */
    private var ability: AbilityI? = null
    /**
     * Takes priority over ability in resolveAbilityId and in the camera fallback list.
     */
    private var aiAbility: AbilityI? = null
    /**
     * Capabilities offered to the camera screen. onCameraUri also searches it by id to decide
     * whether a capture belongs to another capability.
     */
    private var abilityList: List<AbilityI>? = null
    /**
     * Null until setupRecyclerView runs, which is why every use goes through a safe call.
     */
    private var uploadAdapter: ChatFileUploadMultiItemAdapter? = null

    companion object {
        /**
         * Argument key read in setupView; when it is absent the limit stays at 1.
         */
        const val IMAGE_MAX_COUNT_KEY = "imageMaxCount"
        const val MODE_IDLE = 0      // 未选择
        const val MODE_IMAGE = 1     // 选择图片
        const val MODE_FILE = 2      // 选择文件
        const val MODE_CAMERA = 3    // 拍照/扫描
    }

    /**
     * Reads the arguments first, then either uploads a given uri or starts the flow for the
     * current ability type, and only after that builds the header, the list and the observers.
     */
    override fun setupView() {
        aiAbility = arguments?.getParcelable("AiAbilityInfo")
        ability = arguments?.getParcelable("AbilityInfo")
        
        // 读取传入的图片最大数量，默认为 1
        maxImageCount = arguments?.getInt(IMAGE_MAX_COUNT_KEY, 1) ?: 1
        
        // 从拍照列表参数获取
        val ability4Camera = arguments?.getParcelableArrayList<AbilityI>("Ability4Camera") ?: emptyList()
        val aiAbility4Camera = arguments?.getParcelableArrayList<AbilityI>("AiAbility4Camera") ?: emptyList()
        // Entries from the ability list come before the AI entries, so find-by-id in onCameraUri
        // returns the non-AI entry when an id appears in both.
        abilityList = ability4Camera + aiAbility4Camera
        
        // 列表为空时，用当前能力兜底构建列表
        if (abilityList.isNullOrEmpty()) {
            ability?.let { 
                abilityList = listOf(it)
            }
        }

        selectArg = arguments?.getString("select_image_or_file")
        // The direct-uri branch registers no camera listener and opens no picker. The single file
        // is tagged as a camera capture under the current ability id.
        if (selectArg.isNullOrEmpty().not()) {
            val logMsg = "直接使用传入的uri"
            if (logMsg.isNotBlank()) {
                Timber.d(logMsg)
            }
            
            val inputUri = selectArg?.toUri()
            if (inputUri == null) {
                closeCapability()
                return
            }
            
            // 直接进行上传
            val fileInfo = viewModel.createFileInfo(inputUri, getAbilityId(), AbilityType.CAMERA, SseMediaType.camera)
            // uploadList is observed as LiveData later, in observeUploadList. A value set here is
            // therefore still delivered once that observer attaches.
            viewModel.addFiles(listOf(fileInfo))
        } else {
            // 为分发拍照能力结果注册监听器
            registerCameraResultListener()
            dispatchAbilityType()
        }

        val scanViewBinding = binding

        // 只有 cameraSolve 显示头部的 title 布局
        val isCameraSolve = getAbilityId() == "cameraSolve"
        scanViewBinding.titleGroup.isVisible = isCameraSolve

        // Passing an empty string lets the rounded default drawable show when the ability has no
        // icon.
        scanViewBinding.ivIcon.load(getAbilityIcon() ?: "", BackgroundDrawables.createDefaultRoundedDrawable())
        scanViewBinding.ivIcon.setColorFilter(
            ColorUtils.getColor(CommonR.color.color_black_normal),
            PorterDuff.Mode.SRC_IN
        )

        scanViewBinding.tvName.text = TextFormatter.format(getAbilityName()) ?: ""

        scanViewBinding.ivClose.apply {
            // 600ms 内的重复点击不响应
            setOnClickListener {
                // The tag holds the elapsedRealtime of the last accepted click, and only accepted
                // clicks update it. Example: clicks at 1000 ms and 1400 ms differ by 400, so the
                // second is ignored; a click at 1700 ms (700 after) closes.
                val lastClickTime = getTag(R.id.id_tag_click)
                if (lastClickTime == null ||
                    SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L
                ) {
                    setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                    closeCapability(true)
                }
            }
        }

        val h = 12.dp
        scanViewBinding.ivClose.adjustViewBounds(h, h)

        // Must come before observeUploadList; otherwise the first list emission would find
        // uploadAdapter null and nothing would be shown.
        setupRecyclerView()
        observeUploadList()

        setContentVisible(shouldShowInput(), true)
    }

    /**
     * 检查上传完成状态
     * 列表中所有文件的状态都为 ParseSuc 时回传这些结果，否则回传 null
     */
    private fun checkUploadCompletion() {
        // An unset list skips the check entirely, while an empty list passes the size comparison
        // and reports an empty result.
        val currentList = viewModel.uploadList.value ?: return
        
        val completedItems = currentList.mapNotNull { fileInfo ->
            val state = fileInfo.fileState
            when (state) {
                is FileUploadState.ParseSuc -> state
                else -> null
            }
        }
        
        // All items must be ParseSuc. Example: 3 files with 2 parsed gives 2 ≠ 3, so null is
        // reported; once the third parses, all three states are passed on.
        if (completedItems.size == currentList.size) {
            onUploadFinish(completedItems)
        } else {
            onUploadFinish(null)
        }
    }
    
    /**
     * 超出数量时删除最早的项目
     * @param maxCount 最大数量限制
     */
    private fun trimExcessItems(maxCount: Int = maxImageCount) {
        // A missing list counts as size 0, so nothing is trimmed.
        val currentListSize = viewModel.uploadList.value?.size ?: 0
        
        // The oldest items (from index 0) are removed until the count is back at the maximum. With
        // max 1, adding a second item leaves just the new one. With max 3, going from 3 to 5 items leaves 3.
        if (currentListSize > maxCount) {
            val logMsg = "{$currentListSize}个超过最大数量{$maxCount},删除第一个"
            if (logMsg.isNotBlank()) {
                Timber.d(logMsg)
            }
            // take() works on one snapshot of the list, and each item is then removed by id. Later
            // removals are therefore not affected by earlier ones changing the list.
            viewModel.uploadList.value?.take(currentListSize - maxCount)?.forEach { fileInfo ->
                viewModel.removeFile(fileInfo.id)
            }
        }
    }
    
    /**
     * 解析实际使用的 abilityId，优先取 aiAbility 的 id
     */
    private fun resolveAbilityId(): String? {
        // Falls back to the current ability's id when there is no aiAbility. Camera flows use this
        // to decide which capability owns a capture.
        val flutterAbilityId = aiAbility?.id() ?: getAbilityId()
        return flutterAbilityId
    }

    override val abilityInfo: AbilityI? get() = ability

    fun getAbilityId(): String? = ability?.id()

    fun getAbilityName(): String? = ability?.name()

    fun getAbilityIcon(): String? = ability?.icon()

    override val abilityType: AbilityType? get() = ability?.type()

    fun getCurrentAbility(): AbilityI? = ability

    /** 注册拍照结果监听器
     * 用于接收拍照/扫描能力的结果
     */
    private fun registerCameraResultListener() {
        // 只注册一次
        if (cameraResultRegistered) {
            return
        }
        cameraResultRegistered = true

        // Observed with the fragment itself as the lifecycle owner, not the view. Results arrive
        // only while the fragment is at least started and stop when it is destroyed.
        MessageBus.get("chat_capability_camera_rn_result", Map::class.java)
            .observe(this) { action ->
                onCameraResult(action)
            }
    }

    /** 监听上传列表数据和上传状态。
     */
    private fun observeUploadList() {
        // Tied to the view lifecycle, so the callback is dropped when the view is destroyed and
        // re-added by the next setupView.
        viewModel.uploadList.observe(viewLifecycleOwner) { fileInfos ->
            val monitorMsg = "ChatFileUploadViewModelV2, observe:${fileInfos.size}"
            if (monitorMsg.isNotBlank()) {
                Timber.d(monitorMsg)
            }
            
            // An empty list means the last file was removed or trimmed away, so the capability
            // closes instead of showing an empty strip.
            if (fileInfos.isEmpty()) {
                closeCapability()
                return@observe
            }
            
            // 显示列表
            binding.layoutUploadImage.visible()
            
            // 显示根布局
            binding.root.visible()
            (parentFragment as? ChatFragment)?.showInput()
             
            val logMsg = "TheSame: $fileInfos"
            if (logMsg.isNotBlank()) {
                Timber.d(logMsg)
            }
            uploadAdapter?.submitList(fileInfos)
            
            // The adapter's count is read right after submitList. If it is larger than the new
            // list, an item was removed and completion is re-checked; otherwise the strip scrolls
            // to the newest item. With no adapter the value -1 never counts as shrunk.
            val currentDataSize = uploadAdapter?.items?.size ?: -1
            val listShrunk = currentDataSize > fileInfos.size
            
            if (listShrunk) {
                checkUploadCompletion()
            } else {
                binding.layoutUploadImage.postDelayed({ scrollToEnd() }, 50)
            }
        }
        
        // 监听上传进度更新
        lifecycleScope.launch {
            // Runs in the fragment's lifecycleScope and emits list positions. A position that is
            // out of range gives a null state, which skips the completion check.
            viewModel.uploadProgressChanged.collect { position ->
                uploadAdapter?.notifyItemChanged(position, "payload")
                val state = viewModel.uploadList.value?.getOrNull(position)?.fileState
                if (state is FileUploadState.PreLoading || state is FileUploadState.ParseSuc) {
                    checkUploadCompletion()
                }
            }
        }
    }

    /**
     * 滚动到最后一项
     */
    private fun scrollToEnd() {
        binding.layoutUploadImage.apply {
            // RecyclerView clamps the scroll to the content it has, so Int.MAX_VALUE simply lands
            // on the last item.
            scrollBy(Int.MAX_VALUE, 0)
        }
    }

    /**
     * 请求相机权限
     */
    private fun requestCameraPermission(onSuccess: () -> Unit) {
        // onSuccess runs only from onGranted. A denial leaves existing uploads in place and closes
        // the capability only if nothing was uploaded yet.
        XXPermissions.with(mContext)
            .permission(Manifest.permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onLaunchMsg(permissions: List<String>?): Int {
                    return ChatR.string.chat_capability_camera_permission_msg
                }

                override fun onDeniedMsg(permissions: List<String>?, never: Boolean): Int {
                    return ChatR.string.chat_capability_camera_permission_denied_msg
                }

                override fun onGranted(permissions: List<String>, all: Boolean) {
                    onSuccess()
                }

                override fun onDenied(permissions: List<String>, never: Boolean): Boolean {
                    if (viewModel.uploadList.value.isNullOrEmpty()) {
                        closeCapability()
                    }
                    // Returns true unless the denial is flagged as permanent.
                    return !never
                }
            })
    }

    /**
     * 切换模式，由外部调用通知
     */
    fun onAbilityChanged(ability: AbilityI?) {
        // 切换 abilityId 时清理状态机
        if (ability != null) {
            if (ability.id() != getAbilityId()) {
                this.ability = ability
                this.uploadMode = MODE_IDLE
            }
        }
        setContentVisible(shouldShowInput())
        dispatchAbilityType()
    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        // The three callbacks handle retry, removal and preview, each acting on the tapped item's
        // id or uri.
        val uploadAdapter: ChatFileUploadMultiItemAdapter = ChatFileUploadMultiItemAdapter(
            { fileInfo ->
                viewModel.retry(fileInfo.id)
            },
            { fileInfo ->
                viewModel.removeFile(fileInfo.id)
            },
            { fileInfo, _ ->
                // 过滤掉文件类型，只预览图片
                this.uploadAdapter?.items?.let { items ->
                    val imageInfo = items
                        .filter { item -> item.fileInfo.type != SseMediaType.file }
                        .map { item -> item.fileInfo.fileUri.toString() }
                    // Only non-file items are listed. Example: items [image A, file B, image C]
                    // with C tapped give the list [A, C] and index 1.
                    val imageIndex = imageInfo.indexOf(fileInfo.fileInfo.fileUri.toString())
                    ImageViewerLauncher.openViewer(mActivity, null, imageIndex, imageInfo) { url, iv -> ImageViewerLauncher.loadImage(mActivity, url.orEmpty(), iv) }
                }
            }
        )
        
        binding.layoutUploadImage.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mActivity).apply {
                orientation = androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
            }
        // The helper's wrapping adapter is attached to the view, while the raw adapter is kept in
        // uploadAdapter for submitList, items and notifyItemChanged.
        binding.layoutUploadImage.adapter = uploadAdapter.createHelper().adapter

        val dividerSize = 4.dp
        // A color of 0 together with asSpace produces transparent 4dp gaps between items.
        mActivity.dividerBuilder()
            .color(0)
            .asSpace()
            .size(dividerSize)
            .build()
            .addTo(binding.layoutUploadImage)

        // Stored only after the view is wired. The preview callback reads this.uploadAdapter when
        // it is clicked, not when it is created.
        this.uploadAdapter = uploadAdapter
    }

    /**
     * 打开图片选择器
     * @param maxImageCount 最大图片数量限制
     */
    private fun openImagePicker(maxImageCount: Int = this.maxImageCount) {
        // Set once a non-empty selection is confirmed. The selector's onDestroy then leaves the
        // capability open even before compression has added anything.
        var lastAlbumFileSuc = false
        val view = ImageSelectBtnView(mActivity).apply {
            setClickListener { files ->
                if (files.isEmpty()) {
                    if (viewModel.uploadList.value.isNullOrEmpty()) {
                        closeCapability()
                    }
                    return@setClickListener
                }
                lifecycleScope.launch {
                    lastAlbumFileSuc = true
                    // Each selected image is compressed in turn. Only the Success state adds
                    // files; failures are just logged.
                    ImageCompressor.compressAll(
                        this@apply.context,
                        files.map { it.uri })
                        .collect { result ->
                            when (result) {
                                is CompressState.Started -> {
                                    val logMsg = "开始压缩第 ${result.index + 1}/${result.total}"
                                    if (logMsg.isNotBlank()) {
                                        Timber.d(logMsg)
                                    }
                                }

                                is CompressState.Progress -> {
                                    val logMsg = "压缩进度：${result.index + 1}/${result.total}"
                                    if (logMsg.isNotBlank()) {
                                        Timber.d(logMsg)
                                    }
                                }

                                is CompressState.Failure -> {
                                    val logMsg = "第 ${result.index + 1} 张压缩失败：${result.error.message}"
                                    if (logMsg.isNotBlank()) {
                                        Timber.d(logMsg)
                                    }
                                }

                                is CompressState.Success -> {
                                    // 压缩成功
                                    val logMsg = "完成，返回 ${result.files.size} 个文件"
                                    if (logMsg.isNotBlank()) {
                                        Timber.d(logMsg)
                                    }
                                    val compressedUris = result.files.map { Uri.fromFile(it) }
                                    val fileInfos = compressedUris.map { uri ->
                                        viewModel.createFileInfo(
                                            uri,
                                            getAbilityId(),
                                            AbilityType.IMAGE,
                                            SseMediaType.image
                                        )
                                    }
                                    viewModel.addFiles(fileInfos)
                                    
                                    // 裁剪超出数量的项目（确保不超过最大数量）
                                    trimExcessItems()
                                }

                                else -> {}
                            }
                        }
                }
            }
        }

        // The selector caps the selection at maxImageCount, and trimExcessItems covers images that
        // were already in the list.
        ImageSelector.Starter(mActivity)
            .withCallback(object : ImageSelector.Host {
                override fun onDestroy() {
                    // 取消选择，如果没有文件了，则直接关闭能力
                    if (lastAlbumFileSuc.not() && viewModel.uploadList.value.isNullOrEmpty()) {
                        closeCapability()
                    }
                }

                override fun onAlbumsSelected(
                    actvity: Activity,
                    list: ArrayList<AlbumFile>?,
                    doneCallback: () -> Unit
                ) {
                    val logMsg = "MainActivity---->onImageSelectStateChanged:"
                    if (logMsg.isNotBlank()) {
                        Timber.d(logMsg)
                    }
                    // Forwards the selection to the host view, whose click listener above delivers
                    // the confirmed files.
                    view.updateSelected(list, doneCallback)
                }
            })
            .withHostView(view)
            .withMaxSelectCount(maxImageCount)  // 使用传入的最大数量限制
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * cameraSolve is handled before the type switch and leaves uploadMode unchanged. Any other
     * ability is routed by its type, and an unknown type closes the capability.
     */
    private fun dispatchAbilityType() {
        val currentAbilityId = getAbilityId()
        val currentAbilityType = abilityType
        
        // 特殊处理 cameraSolve
        if (currentAbilityId == "cameraSolve") {
            // Permission is requested here, and launchCameraWithKeys requests it again before
            // routing to the camera screen.
            requestCameraPermission {
                try {
                    if (abilityList.isNullOrEmpty() && ability != null) {
                        abilityList = listOf(ability!!)
                    }
                    if (!abilityList.isNullOrEmpty()) {
                        // The whole list is passed to the camera screen as id, type and name
                        // entries, with the current ability id as the default key.
                        val cameraKeys = abilityList!!.map { ab ->
                            CapabilitySimplify(ab.id(), ab.type(), ab.name())
                        }
                        launchCameraWithKeys(currentAbilityId, cameraKeys)
                    } else {
                        val logMsg = "没有可用的拍照能力：${currentAbilityId}"
                        if (logMsg.isNotBlank()) {
                            Timber.d(logMsg)
                        }
                        closeCapability()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    closeCapability()
                }
            }
            return
        }
        
        when (currentAbilityType) {
            AbilityType.FILE -> {
                uploadMode = MODE_FILE
                try {
                    // If no activity can handle the document picker, the exception is caught and
                    // the capability closes.
                    pickLauncher.launch(RemoteConfig.uploadFileSupportTypes)
                } catch (e: Exception) {
                    e.printStackTrace()
                    closeCapability()
                }
            }

            AbilityType.IMAGE -> {
                uploadMode = MODE_IMAGE
                openImagePicker()
            }

            AbilityType.CAMERA -> {
                uploadMode = MODE_CAMERA
                requestCameraPermission {
                    // 能力列表为空时，优先用 aiAbility、其次用当前能力兜底
                    if (abilityList.isNullOrEmpty()) {
                        // Fallback order is aiAbility first, then ability. If both are null the
                        // list stays empty and the camera is not launched.
                        if (aiAbility != null || ability != null) {
                            val ab = aiAbility ?: ability!!
                            abilityList = listOf(ab)
                        }
                    }
                    // Uses the AI ability's id when present, which can differ from the ability
                    // shown in the header.
                    val resolvedAbilityId = resolveAbilityId() ?: currentAbilityId
                    
                    if (!abilityList.isNullOrEmpty() && resolvedAbilityId.isNullOrEmpty().not()) {
                        val cameraKeys = abilityList!!.map { ability ->
                            CapabilitySimplify(ability.id(), ability.type(), ability.name())
                        }
                        launchCameraWithKeys(resolvedAbilityId, cameraKeys)
                    } else {
                        val logMsg = "没有可用的拍照能力：${currentAbilityId}"
                        if (logMsg.isNotBlank()) {
                            Timber.d(logMsg)
                        }
                        closeCapability()
                    }
                }
            }

            else -> closeCapability()
        }
    }

    /**
     * A cancelled pick closes the capability only when nothing is uploaded yet, so existing files
     * are kept.
     */
    private fun onUrisPicked(uris: List<Uri>) {
        if (uris.isEmpty()) {
            if (viewModel.uploadList.value.isNullOrEmpty()) {
                closeCapability()
            }
            return
        }
        
        // The whole batch is rejected if it does not fit. Example: a limit of 3 with 2 items
        // already listed and 2 picked gives 1 < 2, so a toast is shown and nothing is added.
        val remainingCount = maxImageCount - (uploadAdapter?.itemCount ?: 0)
        if (remainingCount < uris.size) {
            val logMsg = StringUtils.getString(ChatR.string.chat_upload_image_max_count_text).format(maxImageCount)
            // A blank result or the literal text "null" is not shown.
            if (logMsg.isNotBlank() && logMsg.lowercase() != "null") {
                Toaster.show(logMsg)
            }
            return
        }
        
        val fileInfos = uris.map { uri ->
            viewModel.createFileInfo(uri, getAbilityId(), AbilityType.FILE, SseMediaType.file)
        }

        // 批量校验文件大小，取最大值校验是否超过限制
        val maxFileSize = fileInfos.maxOfOrNull { it.fileInfo.fileSize } ?: 0L
        val maxSizeMb = RemoteConfig.botFileMaxSize
        // One oversized file rejects the whole batch. Example: a limit of 20 allows up to 20 ×
        // 1024 × 1024 = 20971520 bytes for the largest file.
        if (maxFileSize > 1024 * 1024 * maxSizeMb) {
            val msg = StringUtils.getString(ChatR.string.chat_file_no_support_upload_max_size).format(
                maxSizeMb
            )
            if (msg.isNotBlank() && msg.lowercase() != "null") {
                Toaster.show(msg)
            }
            if (viewModel.uploadList.value.isNullOrEmpty()) {
                closeCapability()
            }
            return
        }
        
        viewModel.addFiles(fileInfos)
        
        // 裁剪超出数量的项目（确保不超过最大数量）
        trimExcessItems()
    }

    /**
     * Makes sure the result listener exists before routing, because the camera screen reports back
     * only through the message bus.
     */
    private fun launchCameraWithKeys(defaultCameraKey: String?, cameraKeys4JsonArray: List<CapabilitySimplify>) {
        // 确保已注册拍照结果监听
        registerCameraResultListener()

        requestCameraPermission {
            ChatRouter.startCapabilityScanOfFlutter(mActivity, defaultCameraKey, cameraKeys4JsonArray)
        }
    }

    private fun onCameraResult(action: Map<*, *>?) {
        // An empty map or an explicit initiativeExit flag is treated as the user leaving the
        // camera. The capability closes only if no items were uploaded.
        if (action.isNullOrEmpty() || action.get("initiativeExit") == true) {
            if (uploadAdapter?.items.isNullOrEmpty()) {
                val logMsg = "拍照手动退出"
                if (logMsg.isNotBlank()) {
                    Timber.d(logMsg)
                }
                closeCapability()
            }
            return
        }

        val key = action.get("cameraType")?.toString()
        val capabilityName = action.get("capability")?.toString()
        // valueOf throws for an unknown or empty name, and runCatching turns that into a null
        // type.
        val capabilityType = kotlin.runCatching {
            AbilityType.valueOf(capabilityName ?: "")
        }.getOrNull()
        val uriStr = action.get("uri")?.toString()
        
        // The camera key and the uri are both required; the capability type may be null.
        if (key.isNullOrEmpty() || uriStr.isNullOrEmpty()) {
            val logMsg = "拍照结果数据不完整，key=$key,uri=$uriStr"
            if (logMsg.isNotBlank()) {
                Timber.d(logMsg)
            }

            if (uploadAdapter?.items.isNullOrEmpty()) {
                closeCapability()
            }
            return
        }
        
        val logMsg = "拍照结果：$key, $capabilityType, $uriStr,"
        if (logMsg.isNotBlank()) {
            Timber.d(logMsg)
        }
        
        // 在此时，可能发生了能力的切换，所以需要处理
        lifecycleScope.launch {
            onCameraUri(uriStr, key, capabilityType)
        }
    }

    /**
     * Compresses the capture, then either hands it to another capability through the parent
     * ChatFragment or uploads it here. Only the Success and Failure states act, so a single
     * capture triggers one of these actions.
     */
    private suspend fun onCameraUri(uriStr: String, key: String, type: AbilityType?) {
        ImageCompressor.compress(mContext, uriStr.toUri())
            .collect { result ->
                if (result is CompressState.Success || result is CompressState.Failure) {
                    // On success the first compressed file's uri is used; on failure, or when
                    // there is no output file, the original uri string is kept.
                    val newUri =
                        if (result is CompressState.Success) result.files.firstOrNull()?.toUri()?.toString()
                            ?: uriStr else uriStr

                    // 找到对应的ability
                    val targetAbility = abilityList?.find { it.id() == key }

                    // 判断是否需要开启新的能力Fragment。
                    // 条件：
                    // 1. 拍照结果对应的 abilityId 与当前不同
                    // 2. 找到了对应的 AbilityI
                    if (resolveAbilityId() != key && targetAbility != null) {

                        // aiToImage also receives the first CAMERA-typed entry in the list, but
                        // only when that entry is an Ability; otherwise null is passed.
                        if (targetAbility.id() == "aiToImage") {
                            // AI 作图：额外带上列表中的拍照能力
                            val aiToImageAbility =
                                abilityList?.find { it.type() == AbilityType.CAMERA } as? Ability
                            (parentFragment as? ChatFragment)?.openAbilityFragment(
                                targetAbility,
                                newUri,
                                aiToImageAbility
                            )
                        } else {
                            // 通过 ChatFragment 的 openAbilityFragment 开启新的能力
                            (parentFragment as? ChatFragment)?.openAbilityFragment(
                                targetAbility,
                                newUri
                            )
                        }

                        val infoMsg = "开启新的能力Fragment"
                        if (infoMsg.isNotBlank()) {
                            Timber.d(infoMsg)
                        }
                    } else {
                        val infoMsg = "处理图片，上传解析"
                        if (infoMsg.isNotBlank()) {
                            Timber.d(infoMsg)
                        }

                        // 不需要开启新能力，则需要进行文件的上传
                        val fileInfo = viewModel.createFileInfo(
                            newUri.toUri(),
                            key,
                            type,
                            SseMediaType.camera
                        )
                        // Uses the key and type from the camera result, not the current ability's.
                        // The item is then trimmed to maxImageCount like picker uploads.
                        viewModel.addFiles(listOf(fileInfo))
                        
                        // 裁剪超出数量的项目（确保不超过最大数量）
                        trimExcessItems()
                    }
                }
            }
    }
}
