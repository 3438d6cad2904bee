package bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets (the satisfaction survey): a material bottom sheet dialog.
 */
open class BottomSheetBaseFragment : BottomSheetDialogFragment()
