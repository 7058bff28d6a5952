/*
 * Callback contract through which finished background work returns one string result.
 */
package com.selmeria.buildapp.interfaces

interface AsyncResponse {
    fun processFinish(output: String)

}
