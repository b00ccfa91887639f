/*
 * Provides a base fragment for movie lists that creates a presenter and connects view hosts to it.
 * onCreate asks the subclass for a presenter. Once the root view exists, the fragment stores it
 * and runs initViews. Then, only if a presenter was created, it registers view hosts and calls
 * bindPresenter and onPresenterReady, in that order. Each registered PresenterHost is kept in a
 * list and bound to the fragment and presenter through addRegistrar, while initViews,
 * bindPresenter and onPresenterReady do nothing in their base versions beyond the SwordSwitches
 * check.
 */
package cn.zenrevik.tingshu.sv.business.movie.core

import movie.ui.MovieDetailProgressPresenter
import movie.ui.MovieListEmptyPresenter

import android.os.Bundle
import android.view.View

import app.movie.bridge2.MovieListPresenter

import cn.zenrevik.tingshu.sv.business.movie.common.ui.MovieContextFragment
import cn.zenrevik.tingshu.sv.business.movie.core.widget.MovieDetailProgressLayout
import cn.zenrevik.tingshu.sv.business.movie.widget.empty.MovieListEmptyLayout

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import movie.res.MovieIds

import app.movie.host.PresenterHost

abstract class MovieListFragment<Presenter : MovieListPresenter> : MovieContextFragment() {
    /**
     * Set only in onCreate; it stays null when createPresenter returns null, which turns off all
     * presenter wiring in onRootViewCreated2.
     */
    var presenter: Presenter? = null
        private set
    var rootView2: View? = null
        private set
    private val registrars = mutableListOf<PresenterHost<Presenter>>()

    companion object {
        // An extension in the companion, so the registration lambda in onRootViewCreated2 can call
        // it with the fragment as receiver; the host is recorded before bind is invoked.
        fun <P : MovieListPresenter> MovieListFragment<P>.addRegistrar(
            presenter: P,
            view: PresenterHost<P>
        ) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[193].toInt() shr 0 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this@addRegistrar, presenter, view), null, 1545).isSupported
            ) {
                return
            }
            registrars.add(view)
            view.bind(this@addRegistrar, presenter)
        }
    }

    abstract fun createPresenter(): Presenter?

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[186].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 1490).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // Created here, before the root view callback, so onRootViewCreated2 finds the presenter
        // already settled.
        presenter = createPresenter()
    }

    override fun onRootViewCreated2(rootView: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[187].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(rootView, savedInstanceState), this, 1498).isSupported
        ) {
            return
        }
        super.onRootViewCreated2(rootView, savedInstanceState)
        rootView2 = rootView
        initViews(rootView)
        // Registration runs before bindPresenter, so hosts are already bound when subclasses wire
        // the presenter and receive onPresenterReady.
        presenter?.let {
            registerViews(rootView) { view -> addRegistrar(it, view) }
            bindPresenter(it)
            onPresenterReady(it)
        }
    }

    open fun onPresenterReady(presenter: Presenter) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[191].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(presenter, this, 1531).isSupported
        ) {
            return
        }
    }

    open fun bindPresenter(presenter: Presenter) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[190].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(presenter, this, 1526).isSupported
        ) {
            return
        }
    }

    open fun initViews(rootView: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[188].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(rootView, this, 1510).isSupported
        ) {
            return
        }
    }

    open fun registerViews(rootView: View, register: (PresenterHost<Presenter>) -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[189].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(rootView, register), this, 1518).isSupported
        ) {
            return
        }
        // Each layout is optional: a missing id yields null, and that host is simply not
        // registered.
        rootView.findViewById<MovieDetailProgressLayout?>(MovieIds.movie_list_progress)?.let {
            register(MovieDetailProgressPresenter(it))
        }

        rootView.findViewById<MovieListEmptyLayout?>(MovieIds.movie_list_empty_layout)?.let {
            register(MovieListEmptyPresenter(it))
        }
    }

    override fun onSaveViewState(outState: Bundle?) {
    }
}
