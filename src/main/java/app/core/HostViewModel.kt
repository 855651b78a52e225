package app.core

/** The member header's view model, under the name some callers use. */
typealias HostViewModel = AuthViewModel
