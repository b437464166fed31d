// Stand-in for CameraX's UseCase: what a bound camera is used for.
package androidx.camera.core

abstract class UseCase
