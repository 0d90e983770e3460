/*
 * Shows the boarding welcome screen, which offers two ways forward: skip to the next boarding
 * step, or play a bundled sign-up video. initViews wires the skip buttons and the video button.
 * playVideo swaps two layout groups and starts the video. Every path forward, including the video
 * finishing, ends in nextScreen, which hands control to the host BoardingActivity.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.welcome

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.Group
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.common.getRawResourceUri
import com.meltatec.pinpointapp.presentation.ui.base.BaseFragment
import com.meltatec.pinpointapp.presentation.ui.flow.boarding.BoardingActivity

class WelcomeFragment : BaseFragment() {

    companion object {
        fun newInstance(bundle: Bundle? = null): WelcomeFragment =
            WelcomeFragment().apply {
                arguments = bundle
            }
    }

    //region Life cycle
    override fun initViews() {

        // The view!! calls throw if initViews runs before the fragment's view exists or after it
        // is destroyed.
        view!!.findViewById<TextView>(R.id.tvWelcomeTitle).text = getString(R.string.welcome_to_pinpoint)

        view!!.findViewById<TextView>(R.id.btnSkip).setOnClickListener {
            nextScreen()
        }

        view!!.findViewById<Button>(R.id.btnSeeVideo).setOnClickListener {
            playVideo()
        }

        view!!.findViewById<TextView>(R.id.tvSkipVideo).setOnClickListener {
            nextScreen()
        }
    }

    private fun nextScreen() {
        // If the fragment is detached, activity is null and nothing happens; a host other than
        // BoardingActivity makes the cast throw.
        activity?.apply {
            (this as BoardingActivity).nextScreen()
        }
    }

    private fun playVideo() {
        // The screen group is hidden before the video group is shown, so only the video is visible
        // while it plays.
        view!!.findViewById<Group>(R.id.screenGroup).visibility = View.GONE
        view!!.findViewById<Group>(R.id.videoGroup).visibility = View.VISIBLE

        view!!.findViewById<VideoView>(R.id.videoView).apply {
            setVideoURI(getRawResourceUri(context, R.raw.sign_up_video))
            requestFocus()
            start()

            // When the video ends, the flow advances the same way as the skip buttons.
            setOnCompletionListener {
                nextScreen()
            }
        }
    }

    //endregion

    override fun provideLayout(): Int = R.layout.fragment_welcome
}
