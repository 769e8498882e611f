/*
 * Wraps a nested Flag type holding one boolean, false until set.
 */
package com.branovia.dailyrasifala;

public class FlagHolder {

    public static class Flag
    {
        private boolean enabled = false;

        public void setEnabled(boolean enabled)
        {
            this.enabled = enabled;
        }
    }
}
