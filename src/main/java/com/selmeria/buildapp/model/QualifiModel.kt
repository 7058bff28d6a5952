package com.selmeria.buildapp.model

data class QualifiModel(val name: String?)
