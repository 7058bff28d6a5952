/*
 * Wraps a ContractorMessageData payload together with a msg text and an integer result code.
 */
package com.selmeria.buildapp.model

data class ContractorMessageModel(val `data`: ContractorMessageData,
                                  val msg: String,
                                  val result: Int
)
