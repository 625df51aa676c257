// Stand-in for the host (Architectury), written from what this mod calls; see README.
package dev.architectury.event;

/** Pass lets the next listener and the game go on; interruptFalse stops them and cancels the action. */
public enum EventResult {
  PASS,
  INTERRUPT_FALSE;

  public static EventResult pass() {
    return PASS;
  }

  public static EventResult interruptFalse() {
    return INTERRUPT_FALSE;
  }

  public boolean interruptsFurtherEvaluation() {
    return this != PASS;
  }
}
