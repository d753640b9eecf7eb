package app.animation.handlers

/** Base of the animation list's states (UiState is the loaded one). */
abstract class AnimationsState
