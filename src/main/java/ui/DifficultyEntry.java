/*
 * Holds the base reward value and the per-breakpoint growth rates for one difficulty, either given
 * directly or built from neighbouring entries. The rates come from breakpoint values through
 * computeGrowthRates, and Balance.creepReward applies them zone by zone.
 */
package ui;

 final class DifficultyEntry {
	public final float baseValue;
	public final int difficulty;
	public final float[] valuesAtBreakpoints;
	public final float[] growthRates;
	
	public DifficultyEntry(int difficulty, float baseValue, float[] valuesAtBreakpoints) {
		this.baseValue = baseValue;
		this.difficulty = difficulty;
		this.valuesAtBreakpoints = valuesAtBreakpoints;
		this.growthRates = new float[valuesAtBreakpoints.length];
		computeGrowthRates(valuesAtBreakpoints);
	}

	private void computeGrowthRates(float[] valuesAtBreakpoints) {
		// computing growth rates from the actual data points
		int start = 1;
		float previousDivisor = 1.0F;
		for (int breakpoint = 0 ; breakpoint < Balance.levelBreakpoints.length ; breakpoint++) {
			// Each rate is the per-zone factor that carries the value from the previous breakpoint
			// to this one over range zones, starting from 1 at zone 1. Entry 0 gets 3^(1/7) ≈
			// 1.170 and then (8/3)^(1/8) ≈ 1.130. Values must be positive, with one per
			// breakpoint.
			int range = Balance.levelBreakpoints[breakpoint] - start;
			float value = valuesAtBreakpoints[breakpoint];
			growthRates[breakpoint] = (float)Math.pow(Math.E, Math.log(value / previousDivisor) / range);
			start = Balance.levelBreakpoints[breakpoint];
			previousDivisor = value;
		}
	}

	public DifficultyEntry(DifficultyEntry lower, DifficultyEntry upper, int difficulty) {
		this.difficulty = difficulty;
		Vector2 lowerCurve = new Vector2(lower.difficulty, lower.baseValue);
		Vector2 upperCurve = new Vector2(upper.difficulty, upper.baseValue);
		baseValue = MathUtils.lerp(difficulty, lowerCurve, upperCurve);
		
		growthRates = new float[lower.growthRates.length];
		valuesAtBreakpoints = new float[lower.growthRates.length];
		// Breakpoint values, when present, are lerped at this difficulty and turned into fresh
		// rates; otherwise the rates themselves are lerped. Only Y changes on both points, so X
		// stays at the two difficulties.
		if (lower.valuesAtBreakpoints != null) {
			for (int breakpoint = 0 ; breakpoint < valuesAtBreakpoints.length ; breakpoint++) {
				lowerCurve.setY(lower.valuesAtBreakpoints[breakpoint]);
				upperCurve.setY(upper.valuesAtBreakpoints[breakpoint]);
				valuesAtBreakpoints[breakpoint] = MathUtils.lerp(difficulty, lowerCurve, upperCurve);
			}
			computeGrowthRates(valuesAtBreakpoints);
		} else {
			for (int breakpoint = 0 ; breakpoint < valuesAtBreakpoints.length ; breakpoint++) {
				lowerCurve.setY(lower.growthRates[breakpoint]);
				upperCurve.setY(upper.growthRates[breakpoint]);
				growthRates[breakpoint] = MathUtils.lerp(difficulty, lowerCurve, upperCurve);
			}
		}
	}

	public DifficultyEntry(DifficultyEntry previous, int difficulty) {
		this.difficulty = difficulty;

		float diffPointDif = difficulty - previous.difficulty;
		float baseCurveFactor = 0.0125f;
		
		// The base grows 1.25% per difficulty step past the previous entry, so a base of 40
		// becomes 42 four steps later.
		baseValue = previous.baseValue * (1 + baseCurveFactor * diffPointDif); 

		// growth rates are recomputed from the previous entry's breakpoint values
		growthRates=	new float[previous.growthRates.length];
		// The breakpoint array is the same reference as previous's, so the rates match the
		// previous entry's rates.
		valuesAtBreakpoints = previous.valuesAtBreakpoints;
		computeGrowthRates(previous.valuesAtBreakpoints);
	}
}
