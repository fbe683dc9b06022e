/*
 * A plain holder of int fields with no methods; RoundFunction2 reads and writes them directly, so
 * each field stays zero until that class sets it, and package-private access keeps them inside
 * this package.
 */
package ui;

/**
 * Words of RoundFunction2; only its fields, which that class reads and writes.
 */
final class CipherState {
	int A, a, aA, aa, aB, ab, aC, ac, aD, ad, aE, ae, aF, af, ag, aH, ah, aI, ai, aJ, aj, aK, ak, aL;
	int al, aM, am, aN, an, aO, ao, aP, ap, aQ, aq, aR, ar, aS, as, aT, at, aU, au, aV, av, aW, aw, aX;
	int ax, aY, ay, aZ, az, B, b, bA, ba, bB, bb, bC, bc, bD, bd, bE, be, bf, bG, bg, bH, bh, bI, bi;
	int bJ, bj, bK, bk, bL, bl, bM, bm, bN, bn, bO, bo, bP, bp, bQ, bq, bR, br, bS, bs, bT, bU, bu, bV;
	int bv, bW, bw, bX, bx, bY, by, bZ, bz, c, cA, ca, cB, cb, cC, cc, cD, cd, cE, ce, cF, cf, cG, cg;
	int ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz, D, d, E, e, F, G;
	int g, H, h, I, i, J, j, K, k, L, l, M, m, N, n, O, o, P, p, Q, q, R, r, S, s, T, t, U, V, v, W;
	int w, x, Y, y, Z, z;
}
