// Stand-in for CameraX's UseCaseGroup.
package androidx.camera.core

class UseCaseGroup private constructor(val useCases: List<UseCase>, val viewPort: ViewPort?) {
    class Builder {
        private val useCases = mutableListOf<UseCase>()
        private var viewPort: ViewPort? = null

        fun addUseCase(useCase: UseCase) = apply { useCases.add(useCase) }

        fun setViewPort(viewPort: ViewPort) = apply { this.viewPort = viewPort }

        /**
         * This stub builds an empty group, while CameraX's build rejects a group with no use case.
         */
        fun build() = UseCaseGroup(useCases.toList(), viewPort)
    }
}
