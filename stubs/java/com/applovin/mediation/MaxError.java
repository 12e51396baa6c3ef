/* Stand-in for AppLovin MAX (com.applovin.mediation), which no registry serves here: an error with
 * a code and message. */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
