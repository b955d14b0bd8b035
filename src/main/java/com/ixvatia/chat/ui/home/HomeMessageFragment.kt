package com.ixvatia.chat.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixvatia.chat.R
import com.ixvatia.chat.ui.recent.RecentSessionFragment

/**
 * The messages page: the recent conversation list (RecentSessionFragment) in its container.
 */
class HomeMessageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.flHomeMessageContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.flHomeMessageContainer, RecentSessionFragment.newInstance())
                .commitNow()
        }
    }

    companion object {
        /** The conversation search (the search page ships with the app) is offered to logged-in users. */
        fun isSearchEnabled(): Boolean = true

        fun accessActivity(fragment: HomeMessageFragment): FragmentActivity = fragment.requireActivity()
    }
}
