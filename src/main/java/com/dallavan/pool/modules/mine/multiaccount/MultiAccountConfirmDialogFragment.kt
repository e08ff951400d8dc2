/*
 * Shows a non-cancelable confirmation dialog whose Compose content is built from strings in the
 * arguments bundle, with the body text and the bold text both passed to boldSpan. Callers go
 * through the companion show, which packs the strings into arguments and stores the cancel and
 * confirm lambdas in plain fields. Those fields live only in memory, so onCreate dismisses any
 * instance restored from saved state. Each button dismisses the dialog first and then runs its
 * callback.
 */
package com.dallavan.pool.modules.mine.multiaccount

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.theme.PoolTheme

class MultiAccountConfirmDialogFragment : DialogFragment() {
    private var onConfirm: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and taps outside do not close the dialog, so only the two buttons end it.
        isCancelable = false
        // Callbacks are not kept across recreation, so a restored dialog is dropped
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the default window background so only what the composable draws shows around the
        // content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val args = requireArguments()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the lifecycle owner of the view tree is destroyed, not
            // when the view is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PoolTheme(isNightMode()) {
                    PhoneDensity {
                        // A key missing from the bundle yields an empty string here rather than
                        // null.
                        MultiAccountConfirmContent(
                            args.getString(ARG_TITLE).orEmpty(),
                            boldSpan(
                                args.getString(ARG_CONTENT).orEmpty(),
                                args.getString(ARG_BOLD).orEmpty()
                            ),
                            args.getString(ARG_CANCEL).orEmpty(),
                            args.getString(ARG_CONFIRM).orEmpty(),
                            onCancel = {
                                dismissAllowingStateLoss()
                                onCancel?.invoke()
                            },
                            onConfirm = {
                                dismissAllowingStateLoss()
                                onConfirm?.invoke()
                            }
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tag under which show adds the dialog to the fragment manager.
         */
        private const val TAG = "MultiAccountConfirmDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_CONTENT = "content"
        private const val ARG_CANCEL = "cancel"
        private const val ARG_CONFIRM = "confirm"
        private const val ARG_BOLD = "bold"

        fun show(
            fragmentManager: FragmentManager,
            title: String,
            content: String,
            cancelText: String,
            confirmText: String,
            boldText: String = "",
            onCancel: () -> Unit = {},
            onConfirm: () -> Unit
        ) {
            // Committing a dialog after the manager has saved its state would throw, so the
            // request is dropped and neither callback ever runs.
            if (fragmentManager.isStateSaved) return
            MultiAccountConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_CONTENT, content)
                    putString(ARG_CANCEL, cancelText)
                    putString(ARG_CONFIRM, confirmText)
                    putString(ARG_BOLD, boldText)
                }
                this.onCancel = onCancel
                this.onConfirm = onConfirm
            }.show(fragmentManager, TAG)
        }
    }

    /**
     * Holds the lambda that show stores, which is an empty one by default, and stays null only in
     * an instance not created through show.
     */
    private var onCancel: (() -> Unit)? = null
}
