// Stand-in for the welbelio SDK's com.welbelio.m1 (obfuscated name): a rule in a chain of logging
// rules. Logging is allowed when this rule and every following rule allow it; the outcome of a
// logging attempt is passed down the chain so that each rule can record it.
package com.welbelio;

public abstract class m1 {
    private final m1 next;

    public m1(m1 next) {
        this.next = next;
    }

    /** Whether this rule alone allows logging now. */
    protected abstract boolean a();

    /** Whether the whole chain from this rule on allows logging now. */
    public boolean b() {
        return a() && (next == null || next.b());
    }

    /** Tells this rule and the following ones whether the logging went through. */
    public void a(boolean logged) {
        if (next != null) {
            next.a(logged);
        }
    }
}
