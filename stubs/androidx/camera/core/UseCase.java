// Stand-in for CameraX (androidx.camera:camera-core), which no served repository carries: not the real library.
package androidx.camera.core;

/**
 * Something a camera is bound for.
 */
public abstract class UseCase {
}
