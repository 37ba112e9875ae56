/*
 * Holds the settings Estimator reads: priors, pass count, topic count, output location and texts.
 */
package jgibblda;

import java.util.ArrayList;

public class LDACmdOption {
    public boolean est;
    public double alpha, beta;
    public int niters, K;
    public String modelName, dir;
    public ArrayList<String> dataTexts;
}
