package app.chat.common

/** AppEventAction's dissolve-group (6) and forget-memory (7) kinds under the name ActionButtonLambda uses. */
typealias CoroutineAction = app.content.AppEventAction
