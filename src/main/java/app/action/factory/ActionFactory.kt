package app.action.factory

import bridge2.BridgeHandler
import com.ixvatia.wy.coins.rn.action.business.BackgroundRoleplayAction
import com.ixvatia.wy.coins.rn.action.business.CameraInstructionAction
import com.ixvatia.wy.coins.rn.action.business.CameraResultAction
import com.ixvatia.wy.coins.rn.action.business.CreateOrderAction
import com.ixvatia.wy.coins.rn.action.business.DoTaskAction
import com.ixvatia.wy.coins.rn.action.business.EventDispatchAction
import com.ixvatia.wy.coins.rn.action.business.MembershipPopResultAction
import com.ixvatia.wy.coins.rn.action.business.OpenFilePickerAction
import com.ixvatia.wy.coins.rn.action.business.OpenImagePickerAction
import com.ixvatia.wy.coins.rn.action.business.PayAction
import com.ixvatia.wy.coins.rn.action.business.PayPlatformAction
import com.ixvatia.wy.coins.rn.action.business.ProductInfoAction
import com.ixvatia.wy.coins.rn.action.business.ShowShareAction
import com.ixvatia.wy.coins.rn.action.business.UniversalShareAction
import com.ixvatia.wy.coins.rn.action.business.UpdateProfileAction
import com.ixvatia.wy.coins.rn.action.business.ViewHeightAction
import com.ixvatia.wy.coins.rn.action.business.VoiceChangeAction
import com.ixvatia.wy.coins.rn.action.business.VoiceSettingAction
import com.ixvatia.wy.coins.rn.action.common.AppSettingsAction
import com.ixvatia.wy.coins.rn.action.common.GetAbConfigAction
import com.ixvatia.wy.coins.rn.action.common.GetCoinInfoAction
import com.ixvatia.wy.coins.rn.action.common.GetUserInfoAction
import com.ixvatia.wy.coins.rn.action.common.NotifyAction
import com.ixvatia.wy.coins.rn.action.common.OpenPageAction
import com.ixvatia.wy.coins.rn.action.common.ReturnEmptyResultAction
import com.ixvatia.wy.coins.rn.action.common.SupportPagesAction

/**
 * The app's RN actions beside the core ones RnActionRegistry registers itself: each key is the
 * method name a page calls. setDefaultValue and showLoadingToast are core actions.
 */
object ActionFactory {

    /** Actions any page can use: settings, config, user and coin info, navigation. */
    fun createHandlers(): Map<String, () -> BridgeHandler> = mapOf(
        "appSettings" to { AppSettingsAction() },
        "getAbConfig" to { GetAbConfigAction() },
        "getCoinInfo" to { GetCoinInfoAction() },
        "getUserInfo" to { GetUserInfoAction() },
        "notify" to { NotifyAction() },
        "openPage" to { OpenPageAction() },
        "returnEmptyResult" to { ReturnEmptyResultAction() },
        "supportPages" to { SupportPagesAction() },
    )

    /** Business actions: pay, tasks, share, pickers, camera, voice and chat settings. */
    fun createExtraHandlers(): Map<String, () -> BridgeHandler> = mapOf(
        "backgroundRoleplay" to { BackgroundRoleplayAction() },
        "cameraInstruction" to { CameraInstructionAction() },
        "cameraResult" to { CameraResultAction() },
        "createOrder" to { CreateOrderAction() },
        "doTask" to { DoTaskAction() },
        "eventDispatch" to { EventDispatchAction() },
        "membershipPopResult" to { MembershipPopResultAction() },
        "openFilePicker" to { OpenFilePickerAction() },
        "openImagePicker" to { OpenImagePickerAction() },
        "pay" to { PayAction() },
        "payPlatform" to { PayPlatformAction() },
        "fetchProductInfos" to { ProductInfoAction() },
        "showShare" to { ShowShareAction() },
        "universalShare" to { UniversalShareAction() },
        "updateProfile" to { UpdateProfileAction() },
        "viewHeight" to { ViewHeightAction() },
        "voiceChange" to { VoiceChangeAction() },
        "voiceSetting" to { VoiceSettingAction() },
    )
}
