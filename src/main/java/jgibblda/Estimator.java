/*
 * Runs Gibbs sampling in which each word's topic is drawn only from its text's allowed topics,
 * then writes each word's smoothed per-topic probability. Word ids, assignments and the three
 * count tables are built once, and every sampling pass updates them in place.
 */
package jgibblda;

import java.io.*;
import java.util.*;
import java.util.stream.IntStream;

// Text "[0 2] w1 w2 ..." takes topics 0 and 2 only, else any; writes <dir>/<modelName>.phi.
public class Estimator {
    private LDACmdOption option;

    public Estimator(LDACmdOption option) {
	this.option = option;
    }

    public void estimate() throws IOException {
	int K = option.K, M = option.dataTexts.size();
	double beta = option.beta;
	LinkedHashMap<String, Integer> ids = new LinkedHashMap<>();
	int[][] w = new int[M][], z = new int[M][], topics = new int[M][];
	for (int d = 0; d < M; d++) {
	    String text = option.dataTexts.get(d);
	    int end = text.startsWith("[") ? text.indexOf(']') : -1;
	    topics[d] = end < 0 ? IntStream.range(0, K).toArray()
		: new Scanner(text.substring(1, end)).tokens().mapToInt(Integer::parseInt).toArray();
	    // Ids follow first-seen order, which also fixes the row order of the output file.
	    w[d] = new Scanner(text.substring(end + 1)).tokens().mapToInt(s -> ids.computeIfAbsent(s, x -> ids.size())).toArray();
	    z[d] = new int[w[d].length];
	}
	int V = ids.size();
	int[][] nwk = new int[V][K], ndk = new int[M][K];
	int[] nk = new int[K];
	double[] p = new double[K];
	for (int it = 0; it < option.niters; it++) {
	    for (int d = 0; d < M; d++) {
		for (int n = 0; n < w[d].length; n++) {
		    int v = w[d][n], k = z[d][n];
		    // The first pass has no earlier assignment to remove, so the counts start empty.
		    if (it > 0) {
			nwk[v][k]--; nk[k]--; ndk[d][k]--;
		    }
		    double r = 0;
		    for (int c : topics[d]) r += p[c] = (nwk[v][c] + beta) / (nk[c] + V * beta) * (ndk[d][c] + option.alpha);
		    r *= Math.random();
		    // Picks the topic at which the running sum first passes r: with p of 0.2 and 0.3 and r
		    // of 0.35, topic 0 leaves 0.15 and topic 1 turns r negative.
		    for (int c : topics[d]) if (r >= 0) r -= p[k = c];
		    z[d][n] = k;
		    nwk[v][k]++; nk[k]++; ndk[d][k]++;
		}
	    }
	}
	try (PrintWriter out = new PrintWriter(option.dir + "/" + option.modelName + ".phi")) {
	    ids.forEach((word, v) -> {
		out.print(word);
		for (int k = 0; k < K; k++) out.print(" " + (nwk[v][k] + beta) / (nk[k] + V * beta));
		out.println();
	    });
	}
    }
}
