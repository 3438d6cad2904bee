/*
 * Adapts the EMV kernel interface to a BBPOS device controller that is obtained lazily. Each call
 * resolves the controller through the provider and forwards one command, turning phases, account
 * types and the PIN pad layout into the device's terms. Every method is synchronized on this
 * instance, so commands from different threads reach the device one at a time.
 */
package com.stripe.core.bbpos.emv

import android.graphics.Rect
import provider.LazyProvider
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bbpos.BbposAccountType
import com.stripe.core.bbpos.BbposDeviceController
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.emv.AccountType
import com.stripe.core.hardware.emv.Phase
import java.util.Hashtable

/**
 * The kernel controller for this application. Wraps the [BbposDeviceController] and provides a
 * smaller, emv-specific API for the EMV classes to use.
 */
class KernelController(
  private val deviceController: LazyProvider<BbposDeviceController>,
) : com.stripe.core.hardware.emv.KernelController {
  @Synchronized
  override fun cancel(currentPhase: Phase) {
    // Cancelling answers the pending device request negatively: final confirmation is sent as not
    // confirmed, and authorization is sent as a null online result. Phases that are not listed do
    // nothing.
    when (currentPhase) {
      Phase.ACCOUNT_TYPE_SELECTION -> deviceController.get().cancelSelectAccountType()
      Phase.APPLICATION_SELECTION -> deviceController.get().cancelSelectApplication()
      Phase.PIN -> deviceController.get().cancelPinEntry()
      Phase.FINAL_CONFIRMATION -> deviceController.get().sendFinalConfirmResult(false)
      Phase.AUTH -> deviceController.get().sendOnlineProcessResult(null)
      else -> {}
    }
  }

  @Synchronized
  override fun checkforInsertedCard() {
    val params =
      Hashtable<String, Any>().apply {
        // Limits the check to the insert slot, with a timeout value of 1 in whatever unit the
        // device controller uses.
        put("checkCardMode", BBDeviceController.CheckCardMode.INSERT)
        put("checkCardTimeout", 1)
      }
    deviceController.get().checkCard(params)
  }

  @Synchronized
  override fun selectAccountType(accountType: AccountType) {
    deviceController.get().selectAccountType(
      when (accountType) {
        AccountType.DEFAULT -> BbposAccountType.DEFAULT
        AccountType.CHECKING -> BbposAccountType.CHEQUE
        AccountType.SAVINGS -> BbposAccountType.SAVING
        AccountType.CREDIT -> BbposAccountType.CREDIT
      },
    )
  }

  @Synchronized
  override fun selectApplication(index: Int) {
    deviceController.get().selectApplication(index)
  }

  @Synchronized
  override fun sendAuthResponse(tlvBlob: String) {
    deviceController.get().sendOnlineProcessResult(tlvBlob)
  }

  @Synchronized
  override fun sendConfirmation(isConfirmed: Boolean) {
    deviceController.get().sendFinalConfirmResult(isConfirmed)
  }

  @Synchronized
  override fun startPinEntry() {
    // touch areas of the on-screen PIN pad buttons
    deviceController.get().setPinPadButtons(
      Hashtable(
        mutableMapOf(
          "key1" to Rect(8, 648, 224, 760),
          "key2" to Rect(240, 648, 478, 760),
          "key3" to Rect(494, 648, 712, 760),
          "key4" to Rect(8, 776, 224, 888),
          "key5" to Rect(240, 776, 478, 888),
          "key6" to Rect(494, 776, 712, 888),
          "key7" to Rect(8, 904, 224, 1016),
          "key8" to Rect(240, 904, 478, 1016),
          "key9" to Rect(494, 904, 712, 1016),
          "key0" to Rect(8, 1032, 712, 1144),
          "cancel" to Rect(8, 1160, 224, 1272),
          "backspace" to Rect(240, 1160, 478, 1272),
          "enter" to Rect(494, 1160, 712, 1272),
        ),
      ),
    )
  }

  @Synchronized
  override fun startSession(reader: Reader) {
    // session id is the hex form of both token parts joined together
    deviceController.get().initSession(SESSION_TOKEN_1.toString(16) + SESSION_TOKEN_2.toString(16))
  }

  companion object {
    /**
     * Hex conversion adds no zero padding, so the length of the joined id depends on the size of
     * each value.
     */
    private const val SESSION_TOKEN_1 = 3164773023L
    private const val SESSION_TOKEN_2 = 1689864296
  }
}
