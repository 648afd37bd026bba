package pl.elnobex.mkonferencja.activities

import app.model2.AgendaGroup
import app.network.UserApi

// The screens read UserApi's stored-user state through an instance (userManager.isLoggedIn(), .user, ...).
internal fun UserApi.isLoggedIn(): Boolean = UserApi.isLoggedIn()
internal val UserApi.isPublicUser: Boolean get() = UserApi.isPublicUser()
internal val UserApi.isAdmin: Boolean get() = UserApi.isAdmin()
internal val UserApi.groups: ArrayList<AgendaGroup> get() = UserApi.getGroups()
internal val UserApi.user get() = UserApi.getUserProfile()
