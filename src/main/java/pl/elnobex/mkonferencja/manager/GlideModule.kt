/*
 * Declares an AppGlideModule subclass for the app's Glide setup.
 */
package pl.elnobex.mkonferencja.manager

import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()
