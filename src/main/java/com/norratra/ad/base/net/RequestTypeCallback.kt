/*
 * Lets a caller hear when a Request starts, fails with HttpErrorException, or yields a T response.
 */
package com.norratra.ad.base.net

import com.norratra.ad.http.HttpErrorException

interface RequestTypeCallback<T> {
    fun onRequestStart()
    fun onFailure(request: Request, error: HttpErrorException)
    fun onResponse(request: Request, response: T)
}
