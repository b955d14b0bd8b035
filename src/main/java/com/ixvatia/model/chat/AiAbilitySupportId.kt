package com.ixvatia.model.chat

/**
 * Constant names keep their exact lowercase casing, which name() and valueOf() use as written.
 */
enum class AiAbilitySupportId {
    cameraSolve,//拍摄解题
    helpWriteNAV2,//AI助写
    imageGenerateV2,//AI作图
    aiToImage,//AI转图
    webPage,//网页
    videoGenerate,//视频生成
}
