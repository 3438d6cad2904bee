package com.elterix.android.abtest

import l5.ChildCreateFragmentArgs

/**
 * Each invocation builds a new ChildCreateFragmentArgs; no instance is shared.
 */
internal object AbTestFrameworkFactory : () -> ChildCreateFragmentArgs {
    override fun invoke() =
        ChildCreateFragmentArgs()
}
