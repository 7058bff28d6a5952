package com.selmeria.buildapp.model

data class ProjectModel(val image: Int, val name: String, val location: String)
