package ui;

/**
 * Shared by the texture libraries; holds nothing yet.
 */
public final class DecoderPool {
}
