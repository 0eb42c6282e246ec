package net.melsafen.jhub.listener;

/**
 * Lets the host app approve the phone number before the SDK asks for a verification code; false
 * cancels the purchase screen.
 */
public interface StepListener {
    boolean nextStep(String msisdn);
}
