/*
 * Lists the stages of a paged load, with first-page and later-page states kept apart.
 */
package eu.velromex.library.utils

enum class PagingLoadingState {
    NotStarted,
    InitialLoading,
    InitialError,
    LoadingMoreContent,
    ErrorMoreContent,
    Loaded
}
