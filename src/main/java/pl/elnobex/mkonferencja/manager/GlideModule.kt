/*
 * Declares an AppGlideModule subclass for the app's Glide setup.
 */
package pl.elnobex.mkonferencja.manager

import com.bumptech.glide.module.AppGlideModule

@pl.elnobex.mkonferencja.manager.GlideModule
class GlideModule : AppGlideModule()
