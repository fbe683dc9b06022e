/*
 * Evaluates a long, branch-free Boolean network on the numbered words of a shared State. It uses
 * only XOR, AND, OR and AND-NOT, so each bit position of the words is computed independently of
 * every other. BitsliceRound keeps one State reference, and process walks the network in a fixed
 * order, overwriting words in place. Many words serve as scratch and are reset several times;
 * others absorb a result by XOR and then feed it forward to later steps. The byte arrays play no
 * part: results stay in State for whatever reads it next, so words read before they are written
 * here must already hold values when process is called.
 */
package ui;

/**
 * Holds no data of its own; everything it computes lives in the State given at construction. Two
 * instances built over the same State act on the same words, so the order in which their process
 * calls run changes the results.
 */
final class BitsliceRound implements Transform {

    /**
     * The reference is shared, not copied. Words changed by process are seen through every other
     * reference to the same State, and changes made elsewhere are seen here.
     */
    final State state;

    /**
     * Stores the State without checking it. A null argument is accepted here and fails with a
     * NullPointerException only when process first reads a word.
     */
    BitsliceRound(final State state) {
        this.state = state;
    }

    /**
     * Evaluates this part of the bitsliced circuit, updating the shared state words in place.
     * The byte arrays are not used.
     */
    @Override
    public final void process(final byte[] input, final byte[] output) {
        // x120, x160, x25 and many other words are read before anything here writes them, so they
        // hold whatever earlier code left in the State. These three steps fold x120 ^ x160 ^ x25
        // into x148. For example, x120=1, x160=0, x25=1 gives a folded value of 0, and x148 keeps
        // its bit.
        state.x160 = state.x120 ^ state.x160;
        state.x160 = state.x160 ^ state.x25;
        state.x148 = state.x160 ^ state.x148;
        // x121 becomes x150 ^ (x25 & x121) using the old x150, which the step after next replaces
        // with x1 ^ x55. Swapping those steps would mix the new x150 in instead.
        state.x121 = state.x25 & state.x121;
        state.x121 = state.x150 ^ state.x121;
        state.x150 = state.x1 ^ state.x55;
        state.x160 = state.x150 ^ state.x39;
        // The pair yields (x39 | x150) ^ x150, which equals x39 & ~x150. With x39=1 and x150=1 the
        // OR is 1 and the XOR clears it to 0; with x39=1 and x150=0 it stays 1. The same OR is
        // rebuilt just below because x120 has already been overwritten.
        state.x120 = state.x39 | state.x150;
        state.x120 = state.x150 ^ state.x120;
        state.x73 = state.x120 ^ state.x73;
        state.x120 = state.x39 | state.x150;
        // x120 is scratch here. Each assignment from fresh operands starts a new subexpression,
        // and its result is spent, here by XOR into x145, before the word is reset from x1 and
        // x39.
        state.x120 = state.x120 & ~state.x63;
        state.x120 = state.x155 ^ state.x120;
        state.x145 = state.x120 ^ state.x145;
        // x1 & ~x39 starts a chain that is ORed with x63, XORed with x138, ORed with x47 and
        // finally XORed with x73 as it stood after the earlier fold. x73 is recomputed from x1 ^
        // x17 right after, so this read has to come first.
        state.x120 = state.x1 & ~state.x39;
        state.x120 = state.x55 ^ state.x120;
        state.x120 = state.x63 | state.x120;
        state.x120 = state.x138 ^ state.x120;
        state.x120 = state.x47 | state.x120;
        state.x120 = state.x73 ^ state.x120;
        // (x1 ^ x17) & x25, XORed with x147, is negated and ANDed with x63, then XORed with x121
        // from above. The result is folded into x99, and x99 in turn into x26, which from here on
        // is an input to the terms built with x42 and x58.
        state.x73 = state.x1 ^ state.x17;
        state.x73 = state.x73 & state.x25;
        state.x73 = state.x147 ^ state.x73;
        state.x73 = state.x63 & ~state.x73;
        state.x73 = state.x121 ^ state.x73;
        state.x99 = state.x73 ^ state.x99;
        state.x26 = state.x99 ^ state.x26;
        // With x26 updated, x99 and x73 are reset to x26 & ~x42 and x42 | x26. For x26=1, x42=0
        // both are 1; for x26=0, x42=1 only x73 is 1.
        state.x99 = state.x26 & ~state.x42;
        state.x73 = state.x42 | state.x26;
        // x147 = x1 & x55 is read by several later expressions before it is rewritten as x55 &
        // ~x147, which is x55 & ~x1. Everything that needs the plain AND must therefore run before
        // that rewrite.
        state.x147 = state.x55 & state.x1;
        state.x138 = state.x147 & state.x63;
        state.x138 = state.x141 ^ state.x138;
        state.x138 = state.x138 & ~state.x47;
        state.x135 = state.x147 ^ state.x135;
        state.x70 = state.x135 ^ state.x70;
        state.x70 = state.x47 | state.x70;
        state.x135 = state.x147 & ~state.x39;
        state.x135 = state.x150 ^ state.x135;
        state.x135 = state.x63 | state.x135;
        state.x135 = state.x160 ^ state.x135;
        // x85 absorbs a value, is ORed with x31, XORed with x72 and folded into x58. The updated
        // x58 then drives the masks x42 & ~x58 and x26 & ~x58, which replace x85 and x72.
        state.x85 = state.x135 ^ state.x85;
        state.x85 = state.x85 | state.x31;
        state.x85 = state.x72 ^ state.x85;
        state.x58 = state.x85 ^ state.x58;
        state.x85 = state.x42 & ~state.x58;
        state.x72 = state.x26 & ~state.x58;
        state.x135 = state.x39 | state.x147;
        state.x135 = state.x91 ^ state.x135;
        // (x147 & ~x39) ^ x147 equals x147 & x39. When x147=1 and x39=0 the first term is 1 and
        // the XOR gives 0; when both are 1 the first term is 0 and the XOR gives 1. x91 keeps this
        // value until it is XORed into x157 further down.
        state.x91 = state.x147 & ~state.x39;
        state.x91 = state.x147 ^ state.x91;
        state.x150 = state.x91 & ~state.x63;
        state.x150 = state.x89 ^ state.x150;
        state.x138 = state.x150 ^ state.x138;
        state.x138 = state.x138 | state.x31;
        state.x138 = state.x120 ^ state.x138;
        // x60 is updated here and becomes, together with x6, x14 and x38, the selector for the
        // terms below. Pairs such as x6 & x60 and x6 & ~x60 split each bit on the new x60.
        state.x60 = state.x138 ^ state.x60;
        state.x138 = state.x6 & state.x60;
        state.x120 = state.x6 & ~state.x60;
        state.x120 = state.x120 & state.x14;
        state.x120 = state.x60 ^ state.x120;
        state.x111 = state.x60 ^ state.x111;
        state.x150 = state.x60 & ~state.x38;
        // x89 and x150 receive the same value, x6 & (x60 & ~x38). x89 is kept for a later OR with
        // x30, while x150 continues through an XOR with x60 and is folded into x161.
        state.x89 = state.x6 & state.x150;
        state.x150 = state.x6 & state.x150;
        state.x150 = state.x60 ^ state.x150;
        state.x161 = state.x150 ^ state.x161;
        state.x150 = state.x150 & ~state.x14;
        state.x150 = state.x60 ^ state.x150;
        state.x141 = state.x38 & ~state.x60;
        state.x155 = state.x6 & state.x141;
        state.x155 = state.x141 ^ state.x155;
        state.x155 = state.x155 & ~state.x14;
        state.x141 = state.x6 & state.x141;
        state.x141 = state.x14 & ~state.x141;
        state.x141 = state.x111 ^ state.x141;
        // x111 first holds x38 | x60 and is later replaced by x38 & x60. Each version is consumed
        // by the steps between, so moving a read of x111 across the second assignment changes
        // which value it gets.
        state.x111 = state.x38 | state.x60;
        state.x106 = state.x6 & ~state.x111;
        state.x138 = state.x111 ^ state.x138;
        state.x138 = state.x14 & ~state.x138;
        state.x132 = state.x111 & ~state.x60;
        state.x132 = state.x6 & ~state.x132;
        state.x132 = state.x111 ^ state.x132;
        state.x111 = state.x38 & state.x60;
        state.x97 = state.x111 ^ state.x6;
        state.x97 = state.x14 | state.x97;
        // With x111 = x38 & x60, x60 & ~x111 reduces to x60 & ~x38; for example, x60=1 and x38=1
        // gives 0. x110 and the later x108 are then x6 & ~x108 built on that.
        state.x108 = state.x60 & ~state.x111;
        state.x110 = state.x6 & ~state.x108;
        state.x66 = state.x110 & state.x14;
        state.x110 = state.x14 | state.x110;
        state.x110 = state.x159 ^ state.x110;
        state.x108 = state.x6 & ~state.x108;
        state.x108 = state.x111 ^ state.x108;
        state.x97 = state.x108 ^ state.x97;
        state.x92 = state.x111 ^ state.x92;
        state.x92 = state.x14 & state.x92;
        state.x92 = state.x159 ^ state.x92;
        state.x159 = state.x38 ^ state.x60;
        state.x136 = state.x6 & ~state.x159;
        state.x136 = state.x111 ^ state.x136;
        state.x138 = state.x136 ^ state.x138;
        state.x159 = state.x159 ^ state.x6;
        state.x66 = state.x159 ^ state.x66;
        // x157 picks up x91, which still holds x147 & x39. It is ORed with x47, XORed with x109,
        // cleared where x31 is 1 and XORed with x145, and the whole result is folded into x10.
        state.x157 = state.x91 ^ state.x157;
        state.x157 = state.x47 | state.x157;
        state.x157 = state.x109 ^ state.x157;
        state.x157 = state.x157 & ~state.x31;
        state.x157 = state.x145 ^ state.x157;
        state.x10 = state.x157 ^ state.x10;
        // x147, still x1 & x55, becomes x55 & ~x147, which equals x55 & ~x1. ORed with x39 and
        // XORed with x154, it feeds both the new x154 and the next x147.
        state.x147 = state.x55 & ~state.x147;
        state.x147 = state.x39 | state.x147;
        state.x147 = state.x154 ^ state.x147;
        state.x154 = state.x63 & ~state.x147;
        state.x154 = state.x160 ^ state.x154;
        state.x64 = state.x154 ^ state.x64;
        state.x147 = state.x147 & ~state.x63;
        state.x147 = state.x135 ^ state.x147;
        state.x70 = state.x147 ^ state.x70;
        state.x70 = state.x70 & ~state.x31;
        state.x70 = state.x64 ^ state.x70;
        state.x8 = state.x70 ^ state.x8;
        // After x8 is updated, its combinations with x32 are copied into separate words, because
        // each copy is then rewritten along a different chain. x64, x154 and x157 start as x8 &
        // x32; x70 and x145 start as x8 & ~x32. x160 becomes (x8 & ~x32) ^ x32, which is x8 | x32:
        // with x8=1, x32=0 the first term is 1, and with x32=1 it is 0 and the XOR restores 1.
        state.x70 = state.x8 & ~state.x32;
        state.x64 = state.x8 & state.x32;
        state.x147 = state.x64 & ~state.x24;
        state.x135 = state.x64 & ~state.x24;
        state.x154 = state.x8 & state.x32;
        state.x160 = state.x8 & ~state.x32;
        state.x160 = state.x32 ^ state.x160;
        state.x157 = state.x8 & state.x32;
        state.x145 = state.x8 & ~state.x32;
        // x109 = x9 & ~x1 is folded into x126, cleared where x63 is 1, combined with x121 and
        // passed through x151 into x30. The new x30 then drives the group built on x0 and x54
        // below.
        state.x109 = state.x9 & ~state.x1;
        state.x126 = state.x109 ^ state.x126;
        state.x126 = state.x126 & ~state.x63;
        state.x126 = state.x121 ^ state.x126;
        state.x151 = state.x126 ^ state.x151;
        state.x30 = state.x151 ^ state.x30;
        state.x89 = state.x30 | state.x89;
        state.x89 = state.x120 ^ state.x89;
        state.x132 = state.x30 | state.x132;
        state.x132 = state.x108 ^ state.x132;
        state.x155 = state.x30 | state.x155;
        state.x155 = state.x97 ^ state.x155;
        state.x143 = state.x30 ^ state.x143;
        // x97 = x0 | x30 and x108 = x97 & ~x30, which is x0 & ~x30. x0=1, x30=0 gives 1; x30=1
        // gives 0 whatever x0 is.
        state.x97 = state.x0 | state.x30;
        state.x108 = state.x97 & ~state.x30;
        state.x120 = state.x54 & ~state.x108;
        state.x120 = state.x0 ^ state.x120;
        state.x151 = state.x54 & ~state.x97;
        state.x151 = state.x97 ^ state.x151;
        state.x126 = state.x54 & ~state.x97;
        // x121 = x0 & x30 is the base for three copies: x91, x159 and x136 each start as x54 &
        // x121. x91 and x136 then differ only by the XOR with x0 or with x30.
        state.x121 = state.x0 & state.x30;
        state.x91 = state.x54 & state.x121;
        state.x91 = state.x0 ^ state.x91;
        state.x159 = state.x54 & state.x121;
        state.x136 = state.x54 & state.x121;
        state.x136 = state.x30 ^ state.x136;
        // x81 = x0 & ~x30 seeds a family. x119, x87, x96, x163 and finally x81 itself are each set
        // to x54 & x81 before their own XORs, so the assignment back into x81 has to come last.
        state.x81 = state.x0 & ~state.x30;
        state.x126 = state.x81 ^ state.x126;
        state.x119 = state.x54 & state.x81;
        state.x77 = state.x81 ^ state.x54;
        state.x87 = state.x54 & state.x81;
        state.x87 = state.x30 ^ state.x87;
        state.x96 = state.x54 & state.x81;
        state.x163 = state.x54 & state.x81;
        state.x163 = state.x121 ^ state.x163;
        state.x81 = state.x54 & state.x81;
        state.x111 = state.x111 & ~state.x30;
        state.x111 = state.x106 ^ state.x111;
        state.x106 = state.x54 & state.x30;
        state.x106 = state.x121 ^ state.x106;
        // x164 = x30 & ~x0 is the mirror of x81. It is XORed into x119 before being narrowed to
        // x54 & x164.
        state.x164 = state.x30 & ~state.x0;
        state.x119 = state.x164 ^ state.x119;
        state.x164 = state.x54 & state.x164;
        state.x138 = state.x30 | state.x138;
        state.x138 = state.x141 ^ state.x138;
        state.x141 = state.x54 & state.x30;
        state.x141 = state.x0 ^ state.x141;
        state.x161 = state.x161 & ~state.x30;
        state.x161 = state.x92 ^ state.x161;
        state.x110 = state.x110 & ~state.x30;
        state.x110 = state.x66 ^ state.x110;
        // x66 = x0 ^ x30 is read several times before its own rewrite: x92 takes x54 & ~x66, and
        // x164 and x96 absorb it by XOR. Only then is x66 turned into x0 ^ (x54 & ~x66).
        state.x66 = state.x0 ^ state.x30;
        state.x92 = state.x54 & ~state.x66;
        state.x164 = state.x66 ^ state.x164;
        state.x96 = state.x66 ^ state.x96;
        state.x66 = state.x54 & ~state.x66;
        state.x66 = state.x0 ^ state.x66;
        state.x150 = state.x150 & ~state.x30;
        state.x150 = state.x83 ^ state.x150;
        // x109 still holds x9 & ~x1 here. It passes through x67 and x122 into x95, which is
        // negated, ANDed with x33 and XORed with x13 before being folded into x40.
        state.x67 = state.x109 ^ state.x67;
        state.x122 = state.x67 ^ state.x122;
        state.x95 = state.x122 ^ state.x95;
        state.x95 = state.x33 & ~state.x95;
        state.x95 = state.x13 ^ state.x95;
        state.x40 = state.x95 ^ state.x40;
        // Once x40 is updated, x95 and x13 are both set to x24 & ~x40, and x122 and x67 both to
        // x40 | x24. These copies are consumed only after x2 changes, in the group built on x2
        // further down.
        state.x95 = state.x24 & ~state.x40;
        state.x13 = state.x24 & ~state.x40;
        state.x122 = state.x40 | state.x24;
        state.x67 = state.x40 | state.x24;
        // (x17 | x1) ^ x1 equals x17 & ~x1: x17=1, x1=0 gives 1, and x1=1 gives 1 ^ 1 = 0. This
        // reads x17 before x17 is rewritten much later, and the result goes through x90 into x12.
        state.x109 = state.x17 | state.x1;
        state.x109 = state.x1 ^ state.x109;
        state.x109 = state.x109 & state.x25;
        state.x109 = state.x156 ^ state.x109;
        state.x90 = state.x109 ^ state.x90;
        state.x90 = state.x33 & ~state.x90;
        state.x90 = state.x148 ^ state.x90;
        state.x12 = state.x90 ^ state.x12;
        // x104 and x2 are read as earlier code left them. x2 is reassigned far below, so this step
        // sees its old value, while the steps after that update see the new one.
        state.x104 = state.x104 & ~state.x2;
        state.x104 = state.x139 ^ state.x104;
        state.x80 = state.x104 ^ state.x80;
        state.x80 = state.x56 | state.x80;
        state.x80 = state.x124 ^ state.x80;
        state.x37 = state.x80 ^ state.x37;
        // x37 is the selector for a long run of steps of the form (x37 & a) ^ b or (x37 & ~a) ^ b.
        // Where a bit of x37 is 0 the result is just b; where it is 1 the result is a ^ b or ~a ^
        // b. For example, a=1 and b=1 give 0 when x37=1 and 1 when x37=0.
        state.x68 = state.x37 & state.x68;
        state.x68 = state.x18 ^ state.x68;
        state.x68 = state.x68 | state.x61;
        state.x18 = state.x37 & state.x75;
        state.x18 = state.x65 ^ state.x18;
        state.x18 = state.x130 | state.x18;
        state.x140 = state.x37 & state.x140;
        state.x140 = state.x94 ^ state.x140;
        state.x78 = state.x37 & ~state.x78;
        state.x78 = state.x128 ^ state.x78;
        state.x74 = state.x37 & state.x74;
        state.x74 = state.x76 ^ state.x74;
        state.x74 = state.x74 | state.x61;
        state.x76 = state.x37 & ~state.x118;
        state.x76 = state.x79 ^ state.x76;
        state.x18 = state.x76 ^ state.x18;
        state.x75 = state.x37 & state.x75;
        state.x75 = state.x144 ^ state.x75;
        state.x75 = state.x130 | state.x75;
        state.x125 = state.x37 & state.x125;
        state.x125 = state.x71 ^ state.x125;
        state.x125 = state.x125 & ~state.x61;
        state.x84 = state.x37 & ~state.x84;
        state.x84 = state.x69 ^ state.x84;
        state.x68 = state.x84 ^ state.x68;
        state.x16 = state.x68 ^ state.x16;
        // x16 was just updated from the x37 terms. The block that follows builds combinations of
        // x16, x32, x8, x24 and x0 into scratch words; several, such as x68 and x145, are reset
        // more than once, so each read sees the latest assignment above it.
        state.x68 = state.x32 & state.x16;
        state.x157 = state.x68 ^ state.x157;
        state.x157 = state.x24 | state.x157;
        // With x68 = x32 & x16, x32 & ~x68 is x32 & ~x16. x84 then becomes (x8 & ~that) ^ x68.
        state.x84 = state.x32 & ~state.x68;
        state.x84 = state.x8 & ~state.x84;
        state.x84 = state.x68 ^ state.x84;
        state.x69 = state.x8 & state.x68;
        state.x71 = state.x8 & state.x16;
        state.x144 = state.x71 & ~state.x24;
        state.x144 = state.x160 ^ state.x144;
        state.x71 = state.x24 | state.x71;
        state.x76 = state.x32 & ~state.x16;
        state.x76 = state.x76 ^ state.x8;
        state.x135 = state.x76 ^ state.x135;
        state.x135 = state.x135 & ~state.x0;
        state.x79 = state.x16 & ~state.x32;
        state.x128 = state.x8 & state.x79;
        state.x128 = state.x68 ^ state.x128;
        state.x128 = state.x24 | state.x128;
        state.x128 = state.x84 ^ state.x128;
        state.x154 = state.x79 ^ state.x154;
        state.x84 = state.x154 & ~state.x24;
        state.x84 = state.x70 ^ state.x84;
        state.x84 = state.x84 & ~state.x0;
        state.x84 = state.x144 ^ state.x84;
        state.x154 = state.x24 & ~state.x154;
        state.x154 = state.x70 ^ state.x154;
        state.x154 = state.x0 | state.x154;
        state.x144 = state.x79 & ~state.x0;
        state.x79 = state.x79 | state.x24;
        // x68 is repurposed as x16 | x32, so x94 = x68 & ~x32 equals x16 & ~x32; for example,
        // x16=1 and x32=0 gives 1.
        state.x68 = state.x16 | state.x32;
        state.x94 = state.x68 ^ state.x8;
        state.x157 = state.x94 ^ state.x157;
        state.x94 = state.x68 & ~state.x32;
        state.x145 = state.x94 ^ state.x145;
        state.x65 = state.x145 | state.x24;
        state.x65 = state.x64 ^ state.x65;
        state.x65 = state.x65 & ~state.x0;
        state.x145 = state.x145 | state.x24;
        state.x145 = state.x76 ^ state.x145;
        state.x154 = state.x145 ^ state.x154;
        state.x145 = state.x8 & ~state.x68;
        state.x145 = state.x68 ^ state.x145;
        state.x145 = state.x24 & ~state.x145;
        state.x145 = state.x160 ^ state.x145;
        state.x144 = state.x145 ^ state.x144;
        // x145 now holds x16 ^ x32 and is XORed into x71, x147 and x69 in turn. Each of those
        // three takes on a term that is 1 exactly where x16 and x32 differ.
        state.x145 = state.x16 ^ state.x32;
        state.x160 = state.x8 & state.x145;
        state.x160 = state.x94 ^ state.x160;
        state.x79 = state.x160 ^ state.x79;
        state.x79 = state.x79 & ~state.x0;
        state.x79 = state.x128 ^ state.x79;
        state.x71 = state.x145 ^ state.x71;
        state.x135 = state.x71 ^ state.x135;
        state.x147 = state.x145 ^ state.x147;
        state.x147 = state.x0 | state.x147;
        state.x147 = state.x157 ^ state.x147;
        state.x69 = state.x145 ^ state.x69;
        state.x69 = state.x24 & state.x69;
        state.x69 = state.x70 ^ state.x69;
        state.x65 = state.x69 ^ state.x65;
        // The run returns to x37-selected terms. x115, x118 and x107 are built from their stored
        // values and combined with x130 or x61. x107 ends in x22, which then masks x111, x89, x132
        // and x161.
        state.x115 = state.x37 & state.x115;
        state.x115 = state.x131 ^ state.x115;
        state.x75 = state.x115 ^ state.x75;
        state.x118 = state.x37 & ~state.x118;
        state.x118 = state.x133 ^ state.x118;
        state.x118 = state.x118 | state.x130;
        state.x107 = state.x37 & ~state.x107;
        state.x107 = state.x114 ^ state.x107;
        state.x107 = state.x107 & ~state.x61;
        state.x107 = state.x78 ^ state.x107;
        state.x22 = state.x107 ^ state.x22;
        state.x111 = state.x22 & ~state.x111;
        state.x111 = state.x110 ^ state.x111;
        state.x29 = state.x111 ^ state.x29;
        state.x89 = state.x89 & state.x22;
        state.x89 = state.x150 ^ state.x89;
        state.x33 = state.x89 ^ state.x33;
        state.x132 = state.x22 & ~state.x132;
        state.x132 = state.x138 ^ state.x132;
        state.x51 = state.x132 ^ state.x51;
        state.x161 = state.x22 & ~state.x161;
        state.x161 = state.x155 ^ state.x161;
        state.x55 = state.x161 ^ state.x55;
        // x117 supplies the last part of x118, and x59 & x118 XORed with x75 is folded into x62.
        // x62 then selects, mostly through AND-NOT, among the words built earlier from x0, x30 and
        // x54.
        state.x117 = state.x37 & ~state.x117;
        state.x117 = state.x142 ^ state.x117;
        state.x118 = state.x117 ^ state.x118;
        state.x117 = state.x59 & state.x118;
        state.x117 = state.x75 ^ state.x117;
        state.x62 = state.x117 ^ state.x62;
        state.x117 = state.x163 & ~state.x62;
        state.x117 = state.x66 ^ state.x117;
        state.x117 = state.x38 & ~state.x117;
        state.x66 = state.x120 & ~state.x62;
        state.x66 = state.x136 ^ state.x66;
        state.x97 = state.x97 & ~state.x62;
        state.x97 = state.x91 ^ state.x97;
        state.x97 = state.x38 & ~state.x97;
        state.x87 = state.x87 & ~state.x62;
        state.x87 = state.x120 ^ state.x87;
        state.x91 = state.x62 & ~state.x119;
        state.x91 = state.x121 ^ state.x91;
        state.x151 = state.x151 & ~state.x62;
        state.x151 = state.x30 ^ state.x151;
        state.x97 = state.x151 ^ state.x97;
        state.x97 = state.x46 | state.x97;
        state.x151 = state.x120 & ~state.x62;
        state.x151 = state.x163 ^ state.x151;
        state.x151 = state.x38 & state.x151;
        state.x141 = state.x62 | state.x141;
        state.x141 = state.x77 ^ state.x141;
        state.x151 = state.x141 ^ state.x151;
        state.x97 = state.x151 ^ state.x97;
        state.x11 = state.x97 ^ state.x11;
        state.x65 = state.x65 & ~state.x62;
        state.x65 = state.x154 ^ state.x65;
        state.x31 = state.x65 ^ state.x31;
        // From the new x31 and x55 this run derives the two-input masks. x65 = x31 | x55, x151 =
        // x31 & x55 and x136 = x31 ^ x55. x97 and x77 both come out as x31 & ~x55, and x141 and
        // x142 both as x55 & ~x31. With x31=1, x55=0: x65=1, x97=1, x151=0, x141=0, x77=1, x136=1,
        // x142=0.
        state.x65 = state.x31 | state.x55;
        state.x97 = state.x65 & ~state.x55;
        state.x151 = state.x55 & state.x31;
        state.x141 = state.x55 & ~state.x151;
        state.x77 = state.x31 & ~state.x55;
        state.x136 = state.x31 ^ state.x55;
        state.x142 = state.x55 & ~state.x31;
        state.x96 = state.x96 & ~state.x62;
        state.x96 = state.x108 ^ state.x96;
        state.x108 = state.x62 | state.x164;
        state.x108 = state.x126 ^ state.x108;
        state.x108 = state.x38 & ~state.x108;
        state.x108 = state.x87 ^ state.x108;
        state.x84 = state.x62 | state.x84;
        state.x84 = state.x135 ^ state.x84;
        state.x84 = state.x84 ^ state.x130;
        // x135 = x62 & ~x0 enters a chain that is combined with x163, masked by x38, ORed with x46
        // and XORed with x108 before it is folded into x9.
        state.x135 = state.x62 & ~state.x0;
        state.x135 = state.x163 ^ state.x135;
        state.x135 = state.x38 & state.x135;
        state.x135 = state.x91 ^ state.x135;
        state.x135 = state.x46 | state.x135;
        state.x135 = state.x108 ^ state.x135;
        state.x9 = state.x135 ^ state.x9;
        state.x159 = state.x159 & ~state.x62;
        state.x159 = state.x81 ^ state.x159;
        state.x159 = state.x38 & ~state.x159;
        state.x159 = state.x66 ^ state.x159;
        state.x106 = state.x62 | state.x106;
        state.x106 = state.x119 ^ state.x106;
        state.x117 = state.x106 ^ state.x117;
        state.x79 = state.x62 & ~state.x79;
        state.x79 = state.x154 ^ state.x79;
        state.x27 = state.x79 ^ state.x27;
        state.x79 = state.x0 & ~state.x62;
        state.x79 = state.x143 ^ state.x79;
        state.x79 = state.x38 & ~state.x79;
        state.x144 = state.x144 & ~state.x62;
        state.x144 = state.x147 ^ state.x144;
        state.x41 = state.x144 ^ state.x41;
        // Once x41 is updated, x144, x147, x154, x119 and x66 all start as x33 & x41, and x143 as
        // x33 & ~x41. x106 becomes x41 ^ (x33 & ~x41), which equals x33 | x41; for example, x33=1
        // and x41=0 give 1 ^ 0... that is, the inner term is 1 and x41 is 0, so the result is 1.
        state.x144 = state.x33 & state.x41;
        state.x147 = state.x33 & state.x41;
        state.x143 = state.x33 & ~state.x41;
        state.x154 = state.x33 & state.x41;
        state.x106 = state.x33 & ~state.x41;
        state.x106 = state.x41 ^ state.x106;
        state.x119 = state.x33 & state.x41;
        state.x66 = state.x33 & state.x41;
        state.x120 = state.x62 | state.x120;
        state.x120 = state.x92 ^ state.x120;
        state.x79 = state.x120 ^ state.x79;
        state.x79 = state.x79 & ~state.x46;
        state.x79 = state.x159 ^ state.x79;
        // x61 is updated, and x79 is immediately reset to x61 ^ x31. It holds that value until x23
        // is known, when it is narrowed to x79 & ~x23.
        state.x61 = state.x79 ^ state.x61;
        state.x79 = state.x61 ^ state.x31;
        // x121 is built from x62, x164, x38, x96, x46 and x117, and the final XOR with x59 is
        // applied to x121 itself. The result later serves as a mask in the terms that follow the
        // update of x43.
        state.x121 = state.x62 | state.x121;
        state.x121 = state.x164 ^ state.x121;
        state.x121 = state.x38 & ~state.x121;
        state.x121 = state.x96 ^ state.x121;
        state.x121 = state.x46 | state.x121;
        state.x121 = state.x117 ^ state.x121;
        state.x121 = state.x121 ^ state.x59;
        // x118 | x59, XORed with x75, is folded into x52, which starts the group built on x28,
        // x36, x44, x6 and x60.
        state.x118 = state.x118 | state.x59;
        state.x118 = state.x75 ^ state.x118;
        state.x52 = state.x118 ^ state.x52;
        // The three steps give x52 ^ (x36 & ~(x28 | x52)). Where x52=1 the mask is 0 and the
        // result is 1; where x52=0 the result is x36 & ~x28.
        state.x118 = state.x28 | state.x52;
        state.x118 = state.x36 & ~state.x118;
        state.x118 = state.x52 ^ state.x118;
        // x75 = x52 & ~x28, and x117 = x52 & ~x75, which is x52 & x28. x52=1, x28=1 gives x75=0
        // and x117=1; x52=1, x28=0 gives x75=1 and x117=0.
        state.x75 = state.x52 & ~state.x28;
        state.x117 = state.x52 & ~state.x75;
        state.x96 = state.x44 | state.x117;
        state.x164 = state.x36 & state.x75;
        state.x164 = state.x75 ^ state.x164;
        state.x152 = state.x75 ^ state.x152;
        state.x152 = state.x152 & ~state.x44;
        state.x152 = state.x123 ^ state.x152;
        state.x152 = state.x6 & state.x152;
        state.x159 = state.x36 & state.x75;
        state.x129 = state.x75 ^ state.x129;
        state.x152 = state.x129 ^ state.x152;
        state.x152 = state.x152 & ~state.x60;
        state.x129 = state.x36 & ~state.x52;
        state.x102 = state.x52 ^ state.x102;
        state.x102 = state.x102 & ~state.x44;
        state.x102 = state.x52 ^ state.x102;
        state.x102 = state.x6 & state.x102;
        state.x102 = state.x118 ^ state.x102;
        state.x102 = state.x60 | state.x102;
        state.x118 = state.x52 & ~state.x44;
        state.x118 = state.x164 ^ state.x118;
        state.x118 = state.x6 & state.x118;
        state.x118 = state.x112 ^ state.x118;
        state.x118 = state.x60 | state.x118;
        // x112 = x28 & ~x52 is the counterpart of x75. It seeds x120, x159 and x92 before being
        // narrowed to (x28 ^ (x36 & x112)) & x44 and then to x6 & ~x112.
        state.x112 = state.x28 & ~state.x52;
        state.x120 = state.x36 & ~state.x112;
        state.x120 = state.x52 ^ state.x120;
        state.x120 = state.x44 | state.x120;
        state.x120 = state.x159 ^ state.x120;
        state.x120 = state.x6 & state.x120;
        state.x159 = state.x36 & ~state.x112;
        state.x159 = state.x159 & ~state.x44;
        state.x92 = state.x112 & ~state.x44;
        state.x112 = state.x36 & state.x112;
        state.x112 = state.x28 ^ state.x112;
        state.x112 = state.x112 & state.x44;
        state.x112 = state.x6 & ~state.x112;
        state.x81 = state.x28 & state.x52;
        state.x135 = state.x36 & state.x81;
        state.x135 = state.x52 ^ state.x135;
        state.x135 = state.x135 & ~state.x44;
        state.x135 = state.x164 ^ state.x135;
        state.x135 = state.x6 & ~state.x135;
        state.x81 = state.x81 ^ state.x36;
        state.x81 = state.x81 & state.x44;
        state.x81 = state.x123 ^ state.x81;
        state.x81 = state.x6 & state.x81;
        // x123 = x28 ^ x52 feeds x164, x96 becomes x123 ^ x36, and x164 is then reset to x96 ^
        // x44. That last value, x28 ^ x52 ^ x36 ^ x44, is 1 exactly where an odd number of those
        // four bits are 1.
        state.x123 = state.x28 ^ state.x52;
        state.x164 = state.x36 & ~state.x123;
        state.x164 = state.x117 ^ state.x164;
        state.x96 = state.x164 ^ state.x96;
        state.x81 = state.x96 ^ state.x81;
        state.x96 = state.x123 ^ state.x36;
        state.x164 = state.x96 ^ state.x44;
        state.x112 = state.x164 ^ state.x112;
        state.x102 = state.x112 ^ state.x102;
        // x3 is updated from the combined x102 chain. x106, which holds x33 | x41, is cleared
        // where x3 is 1, and x102 is reused as x3 & x33.
        state.x3 = state.x102 ^ state.x3;
        state.x106 = state.x106 & ~state.x3;
        state.x102 = state.x3 & state.x33;
        state.x129 = state.x123 ^ state.x129;
        state.x159 = state.x129 ^ state.x159;
        state.x135 = state.x159 ^ state.x135;
        state.x118 = state.x135 ^ state.x118;
        state.x5 = state.x118 ^ state.x5;
        // The pairs of the new x5 with x51 are laid out here. x118 = x5 ^ x51 and x135 = x5 | x51.
        // x159 and x129 both become x5 & ~x51, x112 becomes x5 & x51, and x164 becomes x51 & ~x5.
        // With x5=1, x51=0: x118=1, x135=1, x159=1, x129=1, x112=0, x164=0.
        state.x118 = state.x5 ^ state.x51;
        state.x135 = state.x5 | state.x51;
        state.x159 = state.x135 & ~state.x51;
        state.x129 = state.x5 & ~state.x51;
        state.x112 = state.x51 & state.x5;
        state.x164 = state.x51 & ~state.x112;
        state.x117 = state.x36 & state.x123;
        state.x117 = state.x75 ^ state.x117;
        state.x92 = state.x117 ^ state.x92;
        state.x117 = state.x6 & state.x92;
        state.x117 = state.x92 ^ state.x117;
        state.x117 = state.x60 | state.x117;
        state.x117 = state.x81 ^ state.x117;
        // x23 is updated, and x79, still x61 ^ x31, is narrowed at once to x79 & ~x23.
        state.x23 = state.x117 ^ state.x23;
        state.x79 = state.x79 & ~state.x23;
        state.x117 = state.x36 & ~state.x123;
        state.x117 = state.x123 ^ state.x117;
        state.x117 = state.x44 | state.x117;
        state.x117 = state.x96 ^ state.x117;
        state.x120 = state.x117 ^ state.x120;
        state.x152 = state.x120 ^ state.x152;
        state.x17 = state.x152 ^ state.x17;
        state.x127 = state.x37 & ~state.x127;
        state.x127 = state.x82 ^ state.x127;
        state.x125 = state.x127 ^ state.x125;
        // x4 is updated and combined with x26, x42 and x58 in many ways. x153 = x26 & x4, and x125
        // = x4 & ~x153, which reduces to x4 & ~x26.
        state.x4 = state.x125 ^ state.x4;
        state.x149 = state.x4 | state.x149;
        state.x149 = state.x153 ^ state.x149;
        state.x149 = state.x12 & ~state.x149;
        state.x153 = state.x26 & state.x4;
        state.x125 = state.x4 & ~state.x153;
        state.x127 = state.x42 | state.x125;
        state.x127 = state.x153 ^ state.x127;
        state.x82 = state.x58 | state.x127;
        state.x152 = state.x58 | state.x125;
        state.x73 = state.x125 ^ state.x73;
        state.x125 = state.x125 ^ state.x42;
        state.x120 = state.x42 | state.x153;
        state.x120 = state.x4 ^ state.x120;
        state.x99 = state.x153 ^ state.x99;
        state.x99 = state.x58 | state.x99;
        state.x99 = state.x120 ^ state.x99;
        // x120 is recomputed as x42 | x153 and then XORed with x153, giving x42 & ~x153; for
        // example, x42=1 and x153=1 gives 0. It is then ORed with x58.
        state.x120 = state.x42 | state.x153;
        state.x120 = state.x153 ^ state.x120;
        state.x120 = state.x58 | state.x120;
        state.x117 = state.x42 | state.x153;
        state.x96 = state.x101 & state.x4;
        state.x96 = state.x158 ^ state.x96;
        state.x96 = state.x12 & ~state.x96;
        state.x123 = state.x4 & ~state.x42;
        state.x81 = state.x58 | state.x123;
        state.x81 = state.x125 ^ state.x81;
        state.x101 = state.x101 & ~state.x4;
        state.x101 = state.x137 ^ state.x101;
        state.x149 = state.x101 ^ state.x149;
        state.x158 = state.x4 | state.x158;
        state.x158 = state.x116 ^ state.x158;
        state.x116 = state.x26 & ~state.x4;
        state.x103 = state.x4 | state.x103;
        state.x103 = state.x146 ^ state.x103;
        state.x96 = state.x103 ^ state.x96;
        state.x134 = state.x134 & state.x4;
        state.x134 = state.x137 ^ state.x134;
        state.x137 = state.x26 ^ state.x4;
        state.x117 = state.x137 ^ state.x117;
        state.x117 = state.x117 & ~state.x58;
        state.x103 = state.x137 & ~state.x42;
        state.x101 = state.x42 | state.x137;
        state.x101 = state.x116 ^ state.x101;
        state.x72 = state.x101 ^ state.x72;
        state.x101 = state.x137 & ~state.x42;
        state.x101 = state.x26 ^ state.x101;
        state.x98 = state.x98 & ~state.x4;
        state.x98 = state.x146 ^ state.x98;
        state.x98 = state.x12 & state.x98;
        state.x98 = state.x158 ^ state.x98;
        state.x158 = state.x58 & ~state.x98;
        state.x158 = state.x149 ^ state.x158;
        state.x63 = state.x158 ^ state.x63;
        state.x98 = state.x98 & ~state.x58;
        state.x98 = state.x149 ^ state.x98;
        state.x53 = state.x98 ^ state.x53;
        // x98, x149 and x158 all receive x53 | x29. x158 then becomes x29 ^ that, which equals x53
        // & ~x29, and x146 takes x29 ^ x53.
        state.x98 = state.x53 | state.x29;
        state.x149 = state.x53 | state.x29;
        state.x158 = state.x53 | state.x29;
        state.x158 = state.x29 ^ state.x158;
        state.x146 = state.x29 ^ state.x53;
        state.x100 = state.x100 & ~state.x4;
        state.x100 = state.x162 ^ state.x100;
        state.x100 = state.x12 & state.x100;
        state.x100 = state.x134 ^ state.x100;
        state.x134 = state.x58 | state.x100;
        state.x134 = state.x96 ^ state.x134;
        state.x35 = state.x134 ^ state.x35;
        // The masks of x3 with the new x35 follow. x134 = x3 & ~x35, and x162 and x116 both equal
        // x3 & x35. x125 = x35 & ~x3, x92 = x3 | x35 and x91 = x35 ^ x3. The copies x75 and x108
        // take x125 & x11; x87 and x126 take x11 & ~(x35 | x3).
        state.x134 = state.x3 & ~state.x35;
        state.x162 = state.x3 & ~state.x134;
        state.x116 = state.x35 & state.x3;
        state.x125 = state.x35 & ~state.x3;
        state.x92 = state.x3 | state.x125;
        state.x75 = state.x125 & state.x11;
        state.x108 = state.x125 & state.x11;
        state.x91 = state.x35 ^ state.x3;
        state.x163 = state.x35 | state.x3;
        state.x87 = state.x11 & ~state.x163;
        state.x126 = state.x11 & ~state.x163;
        state.x161 = state.x163 & state.x11;
        state.x100 = state.x100 & state.x58;
        state.x100 = state.x96 ^ state.x100;
        state.x49 = state.x100 ^ state.x49;
        // x100 is restarted from x4 three times in this stretch, with x42 or x26. Its partial
        // results flow into x120, x96, x155, x117 and x82 before the last version is masked by x58
        // and XORed with x153.
        state.x100 = state.x4 & ~state.x42;
        state.x100 = state.x137 ^ state.x100;
        state.x120 = state.x100 ^ state.x120;
        state.x100 = state.x4 & ~state.x26;
        state.x96 = state.x100 & ~state.x42;
        state.x96 = state.x153 ^ state.x96;
        state.x155 = state.x100 & ~state.x42;
        state.x155 = state.x100 ^ state.x155;
        state.x117 = state.x155 ^ state.x117;
        state.x100 = state.x100 & ~state.x42;
        state.x100 = state.x137 ^ state.x100;
        state.x82 = state.x100 ^ state.x82;
        state.x100 = state.x4 & ~state.x42;
        state.x100 = state.x153 ^ state.x100;
        state.x100 = state.x100 & ~state.x58;
        // x153 changes here from x26 & x4 to x4 | x26, so x132 = x153 & ~x4 is x26 & ~x4.
        state.x153 = state.x4 | state.x26;
        state.x100 = state.x153 ^ state.x100;
        state.x137 = state.x153 & ~state.x42;
        state.x137 = state.x153 ^ state.x137;
        state.x137 = state.x58 & state.x137;
        state.x137 = state.x123 ^ state.x137;
        state.x123 = state.x42 | state.x153;
        state.x123 = state.x153 ^ state.x123;
        state.x155 = state.x58 | state.x123;
        state.x155 = state.x127 ^ state.x155;
        state.x152 = state.x123 ^ state.x152;
        state.x127 = state.x123 & state.x58;
        state.x132 = state.x153 & ~state.x4;
        state.x85 = state.x132 ^ state.x85;
        state.x127 = state.x132 ^ state.x127;
        state.x132 = state.x58 | state.x132;
        state.x132 = state.x123 ^ state.x132;
        state.x103 = state.x153 ^ state.x103;
        state.x103 = state.x58 | state.x103;
        state.x103 = state.x73 ^ state.x103;
        state.x93 = state.x37 & ~state.x93;
        state.x93 = state.x88 ^ state.x93;
        state.x74 = state.x93 ^ state.x74;
        // x2 is updated, and this group builds the new x2 with x40, x24, x32 and x10. The earlier
        // read of x2 used its previous value.
        state.x2 = state.x74 ^ state.x2;
        // (x26 & ~x2) ^ x2 equals x2 | x26. x2=1 gives 1 regardless of x26, and x2=0 gives x26.
        state.x74 = state.x26 & ~state.x2;
        state.x74 = state.x2 ^ state.x74;
        state.x93 = state.x2 & ~state.x40;
        state.x88 = state.x2 ^ state.x40;
        state.x73 = state.x2 & ~state.x24;
        state.x153 = state.x73 & ~state.x40;
        state.x122 = state.x73 ^ state.x122;
        state.x122 = state.x32 & ~state.x122;
        state.x73 = state.x2 & ~state.x10;
        state.x123 = state.x40 | state.x2;
        state.x138 = state.x24 & state.x2;
        state.x89 = state.x138 & ~state.x40;
        state.x153 = state.x138 ^ state.x153;
        state.x153 = state.x32 | state.x153;
        state.x123 = state.x138 ^ state.x123;
        state.x123 = state.x123 ^ state.x32;
        state.x150 = state.x2 & ~state.x138;
        state.x111 = state.x40 | state.x150;
        state.x110 = state.x111 & ~state.x32;
        state.x111 = state.x111 | state.x32;
        state.x93 = state.x150 ^ state.x93;
        state.x107 = state.x138 & ~state.x32;
        state.x78 = state.x2 & ~state.x32;
        state.x114 = state.x24 & ~state.x2;
        state.x115 = state.x114 & ~state.x40;
        state.x131 = state.x114 & ~state.x40;
        state.x131 = state.x2 ^ state.x131;
        state.x131 = state.x32 & state.x131;
        state.x131 = state.x150 ^ state.x131;
        state.x95 = state.x114 ^ state.x95;
        state.x95 = state.x95 & ~state.x32;
        state.x114 = state.x24 | state.x2;
        state.x115 = state.x114 ^ state.x115;
        state.x78 = state.x115 ^ state.x78;
        state.x115 = state.x40 | state.x114;
        state.x115 = state.x138 ^ state.x115;
        state.x115 = state.x115 | state.x32;
        state.x115 = state.x114 ^ state.x115;
        state.x114 = state.x40 | state.x114;
        state.x122 = state.x114 ^ state.x122;
        state.x107 = state.x114 ^ state.x107;
        state.x114 = state.x114 | state.x32;
        state.x138 = state.x2 & ~state.x40;
        state.x69 = state.x138 & ~state.x32;
        state.x69 = state.x88 ^ state.x69;
        // x88 = x24 ^ x2, and further down it is XORed with x40, giving x24 ^ x2 ^ x40, before it
        // is consumed in x110.
        state.x88 = state.x24 ^ state.x2;
        state.x70 = state.x40 | state.x88;
        state.x70 = state.x70 | state.x32;
        state.x145 = state.x40 | state.x88;
        state.x145 = state.x2 ^ state.x145;
        state.x70 = state.x145 ^ state.x70;
        state.x13 = state.x88 ^ state.x13;
        state.x114 = state.x13 ^ state.x114;
        state.x13 = state.x88 & ~state.x40;
        state.x13 = state.x32 & state.x13;
        state.x13 = state.x138 ^ state.x13;
        state.x67 = state.x88 ^ state.x67;
        state.x95 = state.x67 ^ state.x95;
        state.x89 = state.x88 ^ state.x89;
        state.x153 = state.x89 ^ state.x153;
        state.x88 = state.x88 ^ state.x40;
        state.x110 = state.x88 ^ state.x110;
        // x113 is masked by the complement of x37, so this term keeps x113 where x37 is 0, the
        // opposite of the earlier x37 group. x130 and x140 then pass the result into x34.
        state.x113 = state.x113 & ~state.x37;
        state.x113 = state.x133 ^ state.x113;
        state.x130 = state.x113 & ~state.x130;
        state.x130 = state.x140 ^ state.x130;
        state.x140 = state.x59 & state.x130;
        state.x140 = state.x18 ^ state.x140;
        // x34 is updated. With x26, x2 and x10 it builds the terms that x86 and x105 select from
        // below, and with x50 it masks x132, x152 and x101.
        state.x34 = state.x140 ^ state.x34;
        state.x103 = state.x34 | state.x103;
        state.x103 = state.x85 ^ state.x103;
        state.x132 = state.x132 & ~state.x34;
        state.x132 = state.x127 ^ state.x132;
        state.x132 = state.x50 & ~state.x132;
        state.x127 = state.x26 & state.x34;
        state.x85 = state.x127 & ~state.x10;
        state.x140 = state.x34 | state.x2;
        state.x113 = state.x140 | state.x10;
        // x140 = x34 | x2, and x133 = x140 & ~x2, which is x34 & ~x2. x88, x89 and x133 all take
        // x26 & ~x133 before x133 alone continues.
        state.x133 = state.x140 & ~state.x2;
        state.x88 = state.x26 & ~state.x133;
        state.x89 = state.x26 & ~state.x133;
        state.x133 = state.x26 & ~state.x133;
        state.x133 = state.x2 ^ state.x133;
        state.x133 = state.x133 & ~state.x10;
        state.x67 = state.x26 & ~state.x140;
        state.x67 = state.x10 | state.x67;
        state.x138 = state.x2 & state.x34;
        state.x89 = state.x138 ^ state.x89;
        state.x145 = state.x89 & ~state.x10;
        state.x157 = state.x2 & ~state.x138;
        state.x71 = state.x26 & state.x138;
        state.x71 = state.x138 ^ state.x71;
        state.x113 = state.x71 ^ state.x113;
        state.x152 = state.x152 & ~state.x34;
        state.x152 = state.x81 ^ state.x152;
        state.x152 = state.x50 & ~state.x152;
        state.x152 = state.x103 ^ state.x152;
        // x47 is updated and at once ANDed with x65, which still holds x31 | x55, into x152 for
        // the terms built on x39 further down.
        state.x47 = state.x152 ^ state.x47;
        state.x152 = state.x47 & state.x65;
        state.x101 = state.x101 & ~state.x34;
        state.x101 = state.x137 ^ state.x101;
        state.x101 = state.x50 & ~state.x101;
        state.x137 = state.x34 & ~state.x2;
        state.x103 = state.x26 & state.x137;
        state.x103 = state.x138 ^ state.x103;
        state.x85 = state.x103 ^ state.x85;
        // x85, x103, x113, x145, x74 and others are ANDed with x86. Where x86 is 0 these terms are
        // 0 before they are masked by x105 or ORed with it.
        state.x85 = state.x86 & state.x85;
        state.x85 = state.x113 ^ state.x85;
        state.x85 = state.x85 & ~state.x105;
        state.x103 = state.x86 & state.x103;
        state.x113 = state.x26 & state.x137;
        state.x113 = state.x140 ^ state.x113;
        state.x113 = state.x113 | state.x10;
        state.x113 = state.x74 ^ state.x113;
        state.x113 = state.x86 & ~state.x113;
        state.x96 = state.x34 | state.x96;
        state.x96 = state.x120 ^ state.x96;
        state.x101 = state.x96 ^ state.x101;
        state.x21 = state.x101 ^ state.x21;
        // x101 = x5 ^ x21 is used to set both x96 and x101 to x29 & ~(x5 ^ x21). x120 becomes x5 ^
        // (x21 & ~x5), which equals x5 | x21; for example, x5=0 and x21=1 gives 1.
        state.x101 = state.x5 ^ state.x21;
        state.x96 = state.x29 & ~state.x101;
        state.x101 = state.x29 & ~state.x101;
        state.x120 = state.x21 & ~state.x5;
        state.x120 = state.x5 ^ state.x120;
        state.x74 = state.x26 & ~state.x34;
        state.x74 = state.x138 ^ state.x74;
        state.x145 = state.x74 ^ state.x145;
        state.x145 = state.x86 & ~state.x145;
        state.x74 = state.x26 & ~state.x34;
        state.x74 = state.x2 ^ state.x74;
        state.x74 = state.x74 & ~state.x10;
        state.x74 = state.x89 ^ state.x74;
        state.x74 = state.x86 & state.x74;
        state.x89 = state.x2 & ~state.x34;
        state.x138 = state.x26 & state.x89;
        state.x138 = state.x34 ^ state.x138;
        state.x138 = state.x138 | state.x10;
        state.x140 = state.x89 ^ state.x26;
        state.x81 = state.x10 & state.x140;
        state.x81 = state.x127 ^ state.x81;
        state.x81 = state.x86 & state.x81;
        state.x127 = state.x140 & ~state.x10;
        state.x73 = state.x140 ^ state.x73;
        state.x74 = state.x73 ^ state.x74;
        state.x74 = state.x74 & ~state.x105;
        state.x89 = state.x26 & state.x89;
        state.x138 = state.x89 ^ state.x138;
        state.x138 = state.x86 & state.x138;
        state.x89 = state.x34 ^ state.x2;
        state.x73 = state.x26 & ~state.x89;
        state.x73 = state.x137 ^ state.x73;
        state.x73 = state.x10 & state.x73;
        state.x73 = state.x71 ^ state.x73;
        state.x73 = state.x86 & ~state.x73;
        state.x127 = state.x89 ^ state.x127;
        state.x81 = state.x127 ^ state.x81;
        state.x81 = state.x81 | state.x105;
        state.x127 = state.x89 ^ state.x10;
        state.x145 = state.x127 ^ state.x145;
        state.x74 = state.x145 ^ state.x74;
        // x39 is updated from the x86-selected chain, and the run below combines it with x31, x47,
        // x61, x63 and x23. Words such as x77, x141 and x142 still hold the masks built after x31
        // was updated until each is rewritten here.
        state.x39 = state.x74 ^ state.x39;
        state.x74 = state.x39 | state.x31;
        state.x74 = state.x74 & ~state.x47;
        state.x145 = state.x31 & ~state.x39;
        state.x152 = state.x145 ^ state.x152;
        state.x152 = state.x63 & ~state.x152;
        state.x145 = state.x39 | state.x31;
        state.x145 = state.x65 ^ state.x145;
        state.x127 = state.x145 & state.x47;
        state.x145 = state.x145 & state.x47;
        state.x71 = state.x39 | state.x31;
        state.x71 = state.x151 ^ state.x71;
        state.x137 = state.x47 & ~state.x71;
        state.x136 = state.x39 | state.x136;
        state.x136 = state.x31 ^ state.x136;
        // x61 ^ (x61 & ~x39) equals x61 & x39. x61=1, x39=0 gives 1 ^ 1 = 0; x61=1, x39=1 gives 0
        // ^ 1 = 1.
        state.x128 = state.x61 & ~state.x39;
        state.x128 = state.x61 ^ state.x128;
        state.x160 = state.x128 & ~state.x31;
        state.x94 = state.x128 & ~state.x23;
        state.x68 = state.x65 & ~state.x39;
        state.x68 = state.x97 ^ state.x68;
        state.x145 = state.x68 ^ state.x145;
        state.x145 = state.x63 & ~state.x145;
        // x61 ^ (x39 | x61) equals x39 & ~x61, and x76 and x68 both become that value ANDed with
        // x31.
        state.x68 = state.x39 | state.x61;
        state.x68 = state.x61 ^ state.x68;
        state.x76 = state.x68 & state.x31;
        state.x68 = state.x68 & state.x31;
        state.x64 = state.x39 | state.x141;
        state.x80 = state.x47 | state.x64;
        state.x80 = state.x71 ^ state.x80;
        state.x152 = state.x80 ^ state.x152;
        state.x127 = state.x64 ^ state.x127;
        state.x127 = state.x63 & ~state.x127;
        state.x141 = state.x39 | state.x141;
        state.x141 = state.x65 ^ state.x141;
        state.x137 = state.x141 ^ state.x137;
        state.x64 = state.x31 & ~state.x39;
        state.x64 = state.x142 ^ state.x64;
        state.x64 = state.x64 & ~state.x47;
        state.x64 = state.x141 ^ state.x64;
        state.x64 = state.x63 & state.x64;
        state.x80 = state.x77 & ~state.x39;
        state.x80 = state.x55 ^ state.x80;
        state.x74 = state.x80 ^ state.x74;
        state.x145 = state.x74 ^ state.x145;
        state.x74 = state.x77 & ~state.x39;
        state.x71 = state.x39 | state.x61;
        state.x71 = state.x31 & ~state.x71;
        state.x71 = state.x23 | state.x71;
        state.x124 = state.x39 | state.x65;
        state.x56 = state.x39 | state.x97;
        state.x56 = state.x151 ^ state.x56;
        state.x56 = state.x47 & ~state.x56;
        state.x56 = state.x124 ^ state.x56;
        state.x64 = state.x56 ^ state.x64;
        // x65 is finally reused: x65 ^ x39, ANDed with x47, is combined with x56, which here is
        // (x39 | x97) ^ x97, that is x39 & ~x97, and the result is ANDed with x63.
        state.x65 = state.x65 ^ state.x39;
        state.x65 = state.x65 & state.x47;
        state.x56 = state.x39 | state.x97;
        state.x56 = state.x97 ^ state.x56;
        state.x65 = state.x56 ^ state.x65;
        state.x65 = state.x63 & state.x65;
        state.x124 = state.x56 & ~state.x47;
        state.x124 = state.x141 ^ state.x124;
        state.x127 = state.x124 ^ state.x127;
        state.x77 = state.x77 & ~state.x39;
        state.x77 = state.x151 ^ state.x77;
        state.x151 = state.x47 & ~state.x77;
        state.x151 = state.x136 ^ state.x151;
        state.x136 = state.x39 | state.x55;
        state.x136 = state.x47 & ~state.x136;
        state.x136 = state.x80 ^ state.x136;
        state.x65 = state.x136 ^ state.x65;
        state.x136 = state.x39 | state.x61;
        state.x80 = state.x47 & ~state.x39;
        state.x80 = state.x74 ^ state.x80;
        state.x80 = state.x63 & ~state.x80;
        state.x80 = state.x151 ^ state.x80;
        state.x151 = state.x61 ^ state.x39;
        state.x160 = state.x151 ^ state.x160;
        state.x160 = state.x23 | state.x160;
        state.x97 = state.x97 ^ state.x39;
        state.x97 = state.x97 & state.x47;
        state.x97 = state.x56 ^ state.x97;
        state.x97 = state.x63 & ~state.x97;
        state.x97 = state.x137 ^ state.x97;
        state.x137 = state.x142 ^ state.x39;
        state.x137 = state.x47 & ~state.x137;
        state.x137 = state.x77 ^ state.x137;
        state.x137 = state.x63 & state.x137;
        state.x142 = state.x142 & ~state.x39;
        state.x142 = state.x31 ^ state.x142;
        state.x142 = state.x47 & ~state.x142;
        state.x137 = state.x142 ^ state.x137;
        state.x142 = state.x61 & ~state.x39;
        state.x142 = state.x31 | state.x142;
        state.x142 = state.x151 ^ state.x142;
        state.x142 = state.x23 | state.x142;
        // x88, still x26 & ~x133 from the x34 group, takes in x89, which now holds x34 ^ x2. The
        // chain through x67, x138 and x81 ends in x43.
        state.x88 = state.x89 ^ state.x88;
        state.x67 = state.x88 ^ state.x67;
        state.x113 = state.x67 ^ state.x113;
        state.x67 = state.x10 & state.x89;
        state.x67 = state.x140 ^ state.x67;
        state.x138 = state.x67 ^ state.x138;
        state.x81 = state.x138 ^ state.x81;
        state.x43 = state.x81 ^ state.x43;
        // x43 is updated. The last large group clears x135, x129, x5, x118 and x112 where x43 is
        // 1, selects with x121 and x35 and then with x27, and ends in x46, x6 and x20.
        state.x81 = state.x135 & ~state.x43;
        state.x138 = state.x135 & ~state.x43;
        state.x138 = state.x159 ^ state.x138;
        state.x67 = state.x121 & state.x138;
        state.x140 = state.x112 & ~state.x43;
        state.x140 = state.x121 & state.x140;
        state.x88 = state.x129 & ~state.x43;
        state.x88 = state.x164 ^ state.x88;
        state.x88 = state.x35 & ~state.x88;
        state.x77 = state.x43 | state.x5;
        state.x77 = state.x51 ^ state.x77;
        state.x77 = state.x121 & state.x77;
        state.x56 = state.x5 & ~state.x43;
        state.x56 = state.x51 ^ state.x56;
        state.x74 = state.x5 & ~state.x43;
        state.x74 = state.x135 ^ state.x74;
        state.x74 = state.x121 & state.x74;
        state.x124 = state.x5 & ~state.x43;
        state.x124 = state.x159 ^ state.x124;
        state.x74 = state.x124 ^ state.x74;
        state.x74 = state.x35 & ~state.x74;
        state.x124 = state.x43 | state.x112;
        state.x141 = state.x121 & ~state.x124;
        state.x104 = state.x129 ^ state.x43;
        state.x140 = state.x104 ^ state.x140;
        state.x104 = state.x135 & ~state.x43;
        state.x104 = state.x5 ^ state.x104;
        state.x104 = state.x104 | state.x121;
        state.x104 = state.x56 ^ state.x104;
        state.x139 = state.x118 ^ state.x43;
        state.x139 = state.x121 & state.x139;
        state.x139 = state.x81 ^ state.x139;
        state.x139 = state.x35 & ~state.x139;
        state.x139 = state.x104 ^ state.x139;
        state.x104 = state.x43 | state.x118;
        state.x104 = state.x121 & state.x104;
        state.x104 = state.x138 ^ state.x104;
        state.x88 = state.x104 ^ state.x88;
        state.x104 = state.x5 & ~state.x43;
        state.x104 = state.x118 ^ state.x104;
        state.x104 = state.x121 & ~state.x104;
        state.x129 = state.x129 & ~state.x43;
        state.x129 = state.x135 ^ state.x129;
        state.x135 = state.x43 | state.x5;
        state.x135 = state.x112 ^ state.x135;
        state.x135 = state.x135 | state.x121;
        state.x135 = state.x124 ^ state.x135;
        state.x135 = state.x35 & state.x135;
        state.x135 = state.x140 ^ state.x135;
        state.x135 = state.x27 & ~state.x135;
        state.x159 = state.x43 | state.x159;
        state.x159 = state.x112 ^ state.x159;
        state.x67 = state.x159 ^ state.x67;
        state.x159 = state.x164 ^ state.x43;
        state.x140 = state.x121 & state.x159;
        state.x140 = state.x56 ^ state.x140;
        state.x56 = state.x159 ^ state.x121;
        state.x74 = state.x56 ^ state.x74;
        state.x135 = state.x74 ^ state.x135;
        state.x135 = state.x135 ^ state.x86;
        state.x159 = state.x121 & ~state.x159;
        state.x159 = state.x129 ^ state.x159;
        state.x159 = state.x35 & state.x159;
        state.x159 = state.x164 ^ state.x159;
        state.x159 = state.x27 & ~state.x159;
        // (x5 & ~x43) ^ x5 equals x5 & x43. x5=1, x43=0 gives 1 ^ 1 = 0, and x5=1, x43=1 gives 0 ^
        // 1 = 1.
        state.x164 = state.x5 & ~state.x43;
        state.x164 = state.x5 ^ state.x164;
        state.x104 = state.x164 ^ state.x104;
        state.x104 = state.x35 & ~state.x104;
        state.x104 = state.x67 ^ state.x104;
        state.x159 = state.x104 ^ state.x159;
        // x46 is updated from the x27-masked chain. The next chain restarts from x43 | x51 and x43
        // | x5 and ends in x6 and x20.
        state.x46 = state.x159 ^ state.x46;
        state.x159 = state.x43 | state.x51;
        state.x159 = state.x112 ^ state.x159;
        state.x77 = state.x159 ^ state.x77;
        state.x77 = state.x35 & ~state.x77;
        state.x77 = state.x140 ^ state.x77;
        state.x77 = state.x77 & state.x27;
        state.x77 = state.x139 ^ state.x77;
        state.x6 = state.x77 ^ state.x6;
        state.x77 = state.x43 | state.x5;
        state.x141 = state.x77 ^ state.x141;
        state.x118 = state.x118 & ~state.x43;
        state.x118 = state.x35 & state.x118;
        state.x118 = state.x141 ^ state.x118;
        state.x118 = state.x27 & state.x118;
        state.x118 = state.x88 ^ state.x118;
        state.x20 = state.x118 ^ state.x20;
        // x89 still holds x34 ^ x2. ANDed with x26 and XORed with x157, which equals x2 & ~x34, it
        // goes with x103 and x105 into x45.
        state.x89 = state.x26 & state.x89;
        state.x89 = state.x157 ^ state.x89;
        state.x103 = state.x89 ^ state.x103;
        state.x103 = state.x105 | state.x103;
        state.x103 = state.x113 ^ state.x103;
        state.x45 = state.x103 ^ state.x45;
        // The final masks of the new x45 with x29 and x53 are left in the State when the method
        // returns. x113 = x29 ^ (x53 | x45 | x29), which is (x53 | x45) & ~x29; x89 = x53 & ~x45;
        // x157 = x45 & ~x53. With x45=1, x53=0, x29=0: x103=1, x113=1, x89=0, x157=1.
        state.x103 = state.x45 | state.x29;
        state.x113 = state.x53 | state.x103;
        state.x113 = state.x29 ^ state.x113;
        state.x89 = state.x53 | state.x45;
        state.x89 = state.x45 ^ state.x89;
        state.x157 = state.x45 & ~state.x53;

    }

}
