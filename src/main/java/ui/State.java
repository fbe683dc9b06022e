/*
 * Plain mutable holder of int fields with no methods. Every field starts at 0, and separate
 * instances share nothing, so code shares values by passing the same State object.
 * Package-private, so only code in package ui can reach it.
 */
package ui;

/**
 * Shared words of the bitsliced round classes (BitsliceRound, BitslicedTransform, RoundFunction); only
 * their fields, which those classes read and write.
 */
final class State {
	/**
	 * Java names are case-sensitive, so A and a, or B and b, are separate fields. Each is a 32-bit
	 * int, so arithmetic stored back into them wraps on overflow instead of failing.
	 */
	int A, a, aA, aa, aB, ab, aC, ac, aD, ad, aE, ae, aF, af, aG, ag, aH, ah, aI, ai, aJ, aj, aK, ak;
	int aL, al, aM, am, aN, an, aO, ao, aP, ap, aQ, aq, aR, ar, aS, as, aT, at, aU, au, aV, av, aW, aw;
	int aX, ax, aY, ay, aZ, az, B, b, bA, ba, bB, bb, bC, bc, bD, bd, bE, be, bF, bf, bG, bg, bH, bh;
	int bI, bi, bJ, bj, bK, bk, bL, bl, bM, bm, bN, bn, bO, bo, bP, bp, bQ, bq, bR, br, bS, bs, bT, bt;
	int bU, bu, bV, bv, bW, bw, bX, bx, bY, by, bZ, bz, C, c, cA, ca, cB, cb, cC, cc, cD, cd, cE, ce;
	int cF, cf, cg, ch, ci, cj, ck, cl, cm, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz, D, d, E, e, F;
	int f, G, g, H, h, I, i, J, j, K, k, L, l, M, m, N, n, O, o, P, p, Q, q, R, r, S, s, T, t, U, u;
	int V, v, W, w, X, x, x0, x1, x2, x3, x4, x5, x6, x8, x9, x10, x11, x12, x13, x14, x16, x17, x18;
	int x20, x21, x22, x23, x24, x25, x26, x27, x28, x29, x30, x31, x32, x33, x34, x35, x36, x37, x38;
	int x39, x40, x41, x42, x43, x44, x45, x46, x47, x49, x50, x51, x52, x53, x54, x55, x56, x58, x59;
	int x60, x61, x62, x63, x64, x65, x66, x67, x68, x69, x70, x71, x72, x73, x74, x75, x76, x77, x78;
	int x79, x80, x81, x82, x83, x84, x85, x86, x87, x88, x89, x90, x91, x92, x93, x94, x95, x96, x97;
	int x98, x99, x100, x101, x102, x103, x104, x105, x106, x107, x108, x109, x110, x111, x112, x113;
	int x114, x115, x116, x117, x118, x119, x120, x121, x122, x123, x124, x125, x126, x127, x128, x129;
	int x130, x131, x132, x133, x134, x135, x136, x137, x138, x139, x140, x141, x142, x143, x144, x145;
	int x146, x147, x148, x149, x150, x151, x152, x153, x154, x155, x156, x157, x158, x159, x160, x161;
	int x162, x163, x164, Y, y, Z, z;
}
