package com.stripe.core.statemachine

/**
 * A StateHandler handles state changes in a state machine.
 *
 * @param S The type representing the various states of the state machine.
 * @param D The type representing the data/context in the state machine.
 */
abstract class StateHandler<S : Any, D : Any> : StateHandlerDelegate<S, D> {
    /**
     * The State handler delegate to which [StateHandler] delegates the calls.
     */
    private lateinit var delegate: StateHandlerDelegate<S, D>

    /**
     * Sets the state handler delegate.
     */
    fun setDelegate(delegate: StateHandlerDelegate<S, D>) {
        // A later call replaces the earlier delegate, and every transition request after that goes
        // to the new one.
        this.delegate = delegate
    }

    /**
     * delegate is lateinit. Calling this before setDelegate throws
     * UninitializedPropertyAccessException.
     */
    override fun transitionTo(to: S, reason: String?) = delegate.transitionTo(to, reason)

    /**
     * Called by the [StateMachine] when entering a new state.
     *
     * @param current The current context/data associated with a state.
     * @param from The previous state.
     */
    open fun onEnter(current: D?, from: S?) {}

    /**
     * Called by the [StateMachine] when exiting the current state.
     *
     * @param to The next state.
     */
    open fun onExit(to: S) {}

    /**
     * Called by the [StateMachine] whenever the context/data for the current state is updated.
     *
     * @param new The latest state context/data.
     * @param old The previous state's context/data.
     */
    open fun onUpdate(new: D, old: D?) {}
}
