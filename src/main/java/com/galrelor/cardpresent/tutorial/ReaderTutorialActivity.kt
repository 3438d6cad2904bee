package com.galrelor.cardpresent.tutorial

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import com.galrelor.cardpresent.R
import com.galrelor.cardpresent.databinding.CpActivityContentFrameBinding

/**
 * Hosts the reader tutorial under its own toolbar, which carries the skip item. The activity
 * finishes with RESULT_OK once the tutorial is done or skipped.
 */
class ReaderTutorialActivity : AppCompatActivity(), ReaderTutorialFragment.TutorialCompleteContract {

    private lateinit var binding: CpActivityContentFrameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CpActivityContentFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.cpViewToolbar.cpToolbar)

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.content, ReaderTutorialFragment.newInstance())
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the pages first; on the first page it leaves the tutorial.
        val fragment = supportFragmentManager.findFragmentById(R.id.content) as? ReaderTutorialFragment
        if (fragment?.handleBackPress() != true) {
            super.onBackPressed()
        }
    }

    override fun tutorialComplete() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
