/*
 * Runs the camera check on the IO dispatcher, then goes to QR scanning or shows the permission
 * dialog.
 */
package com.dallavan.pool.modules.wallet.withdraw

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NormalWithdrawFragment.checkCameraAndScan(requestCode: Int) {
    val checkPass = withContext(Dispatchers.IO) {
        checkCameraCanUse()
    }

    if (checkPass) {
        forward2ScanQRCode(requestCode)
    } else {
        showOpenPermissionDialog()
    }
}
