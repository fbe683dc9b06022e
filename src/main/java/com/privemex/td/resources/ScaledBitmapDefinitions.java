/*
 * Maps every named game image to a ResourceDefinition and loads it into one of two texture
 * libraries held statically by ActivityHolder. Each Drawable constant fixes a scale mode, a
 * library kind, a render type and one or more resource variants at class initialisation.
 * loadTexture picks the library from the definition's libraryType, returns a texture already held
 * under the definition's libraryId or allocates a new one, then labels it with the constant's name
 * and fails hard unless it reports itself loaded. loadLongTextures runs loadTexture for every LONG
 * constant up front; SHORT constants are left to direct loadTexture calls, and
 * ActivityHolder.primaryTextures and secondaryTextures must both be set before either method runs.
 */
package com.privemex.td.resources;

import static dk.lantevik.opengl.TextureLibrary.RenderType.DEFAULT_NICE;
import static dk.lantevik.opengl.TextureLibrary.TileType.UNTILED;

import com.privemex.td.R;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.resources.ScaledBitmapFactory.LibraryType;
import dk.lantevik.resources.ScaledBitmapFactory.Scale;

import ui.ActivityHolder;
import ui.BuildConfig;
import ui.ResourceDefinition;
import ui.ResourceVariant;
import ui.Texture;
import ui.TextureSpec;

/**
 * Holds only static members; the enum is the single source of texture settings and the two methods
 * are the only shown way to turn a constant into a Texture.
 */
public final class ScaledBitmapDefinitions {


	/**
	 * Every constant here is built with Scale.HEIGHT and DEFAULT_NICE, so the render-type
	 * constructor is the one in use; constants differ only in library kind and in the raw
	 * resources they list.
	 */
	public enum Drawable {
		/**
		 * The background constants use LibraryType.SHORT, so loadTexture puts them in
		 * ActivityHolder.secondaryTextures and loadLongTextures skips them. Each lists a 960
		 * variant before a 480 variant, matching the suffix of the raw resource names.
		 */
		background_garden_oneway(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE, //
				new ResourceVariant(960, R.raw.ground_960), //
				new ResourceVariant(480, R.raw.ground_480)), //
				
				background2(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE, //
				new ResourceVariant(960, R.raw.ground2_960), //
				new ResourceVariant(480, R.raw.ground2_480)), //
				
				background3(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE, //
				new ResourceVariant(960, R.raw.ground3_960), //
				new ResourceVariant(480, R.raw.ground3_480)), //
				
				background4(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE, //
				new ResourceVariant(960, R.raw.ground4_960), //
				new ResourceVariant(480, R.raw.ground4_480)), //
				
				background_sandbox_dualmiddle(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE, //
				new ResourceVariant(960, R.raw.ground5_960), //
				new ResourceVariant(480, R.raw.ground5_480)), //

				background_flower_bed(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE, //
				new ResourceVariant(960, R.raw.ground6_960), //
				new ResourceVariant(480, R.raw.ground6_480)), //

				background_swamp(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE, //
				new ResourceVariant(960, R.raw.ground7_960), //
				new ResourceVariant(480, R.raw.ground7_480)), //
				
				background_twistyTrail(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE, //
				new ResourceVariant(960, R.raw.ground8_twisty_trail_960), //
				new ResourceVariant(480, R.raw.ground8_twisty_trail_480)), //

				
				/**
				 * From here on most constants use LibraryType.LONG, which makes loadLongTextures
				 * load them ahead of time into ActivityHolder.primaryTextures. They list a single
				 * 480 variant each.
				 */
				creepLadyBird1(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.creep_ladybird_1)),
				creepLadyBird2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	 
				new ResourceVariant(480, R.raw.creep_ladybird_2)),	
				creepLadyBird3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.creep_ladybird_3)),
				creepLadyBird4(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.creep_ladybird_4)),
				
				/**
				 * The three flying frames follow the same LONG, single 480 variant pattern as the
				 * walking ladybird frames above.
				 */
				creepLadyBirdFlying1(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.creep_ladybird_flying_1)), 
				creepLadyBirdFlying2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	 
				new ResourceVariant(480, R.raw.creep_ladybird_flying_2)),	 
				creepLadyBirdFlying3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.creep_ladybird_flying_3)),
				 
				tower1Base(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.tower1_base)),	
				tower2Base(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	 
				new ResourceVariant(480, R.raw.tower2_base)),	
				tower3Base(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.tower3_base)),
				tower4Base(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.tower4_base)),
				tower5Base(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.tower5_base)),
				
				tower1Gun(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
				new ResourceVariant(480, R.raw.pellet_tower)),
				
				aaRocket(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(480, R.raw.aa_rocket)),

				/**
				 * The HUD button constants list two variants, a 720 one first and then a 480 one,
				 * unlike the single-variant sprites around them.
				 */
				buttonPlay(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_hud_play_720), //
						new ResourceVariant(480, R.raw.button_hud_play_480)), //				
						
						buttonPause(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_hud_pause_720), //
						new ResourceVariant(480, R.raw.button_hud_pause_480)), //				

				buttonFastForward(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_hud_fastforward_720), //
						new ResourceVariant(480, R.raw.button_hud_fastforward_480)), //	

				buttonFastForwardActive(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_hud_fastforward_active_720), //
						new ResourceVariant(480, R.raw.button_hud_fastforward_active_480)), //						
							
				buttonCancel(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_hud_cancel_720), //
						new ResourceVariant(480, R.raw.button_hud_cancel_480)), //							
				
				buttonEditSell(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_edit_sell_720), //
						new ResourceVariant(480, R.raw.button_edit_sell_480)), //	

				buttonEditUpgrade(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_edit_upgrade_720), //
						new ResourceVariant(480, R.raw.button_edit_upgrade_480)), //	
							
				buttonEditInfo(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_edit_info_720), //
						new ResourceVariant(480, R.raw.button_edit_info_480)), //	
								
				/**
				 * The long-price sell and upgrade buttons are separate constants from
				 * buttonEditSell and buttonEditUpgrade, each with its own raw resources, so each
				 * one gets its own ResourceDefinition.
				 */
				buttonEditSellLong(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_edit_sell_long_price_720), //
						new ResourceVariant(480, R.raw.button_edit_sell_long_price_480)), //
			 

					 
				buttonEditUpgradeLong(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_edit_upgrade_long_price_720), //
						new ResourceVariant(480, R.raw.button_edit_upgrade_long_price_480)), //
										
						
						circle(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
								new ResourceVariant(480, R.raw.circle)),															
								
						circleBackground(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
								new ResourceVariant(480, R.raw.circle_background)),															
								
						rocket(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
								new ResourceVariant(480, R.raw.rocket)),															

						pelletTowerUpgraded(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
										new ResourceVariant(480, R.raw.pellet_tower_upgraded)),				

						pellet(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
											new ResourceVariant(480, R.raw.pellet)),				
											
						rocketTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
								new ResourceVariant(480, R.raw.rocket_tower)),															
								
						fire(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
								new ResourceVariant(480, R.raw.fire)),															
																	
							
						hitCreep(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
								new ResourceVariant(480, R.raw.bloodparticle)),	
								
						frostPelletAndEffect(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
										new ResourceVariant(480, R.raw.frost_pellet)),
								
						frostExplosion(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
										new ResourceVariant(480, R.raw.frost_effect)),
									
						frostTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
								new ResourceVariant(480, R.raw.frost_tower)),															
														

						tower6Base(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.tower6_base)),			

						bashTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.bash_tower)),
						
						boostTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.boost_tower)),
						
						radarTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.radar_tower)),
						
						creepSpeed1(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_speed_1)),
						creepSpeed2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_speed_2)),
						creepSpeed3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_speed_3)),
						creepSpeed4(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_speed_4)),
						
						creepGroup(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_group_1)),
						creepGroup2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_group_2)),
						creepGroup3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_group_3)),
						creepGroup4(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_group_4)),

						/**
						 * These four constants name the same raw resources as creepSpeed1 to
						 * creepSpeed4 but are separate enum constants, so each builds its own
						 * ResourceDefinition and gets its own name from toString when loaded.
						 */
						creepBlue1(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_speed_1)),
						creepBlue2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_speed_2)),
						creepBlue3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_speed_3)),
						creepBlue4(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_speed_4)),

						creepWorm1(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_worm_1)),
						creepWorm2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_worm_2)),
						creepWorm3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_worm_3)),
						creepWorm4(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_worm_4)),
						
						creepGreen(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_normal_1)),
						creepGreen2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_normal_2)),
						creepGreen3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_normal_3)),
						creepGreen4(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_normal_4)),


						creepImmume(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_immume_1)),
						creepImmume2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_immume_2)),
						creepImmume3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_immume_3)),
						creepImmume4(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_immume_4)),
						

						creepSnail1(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_snail_1)),
						creepSnail2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_snail_2)),
						creepSnail3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_snail_3)),
						creepSnail4(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_snail_4)),

						
						creepBee1(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_bee_1)),
						creepBee2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_bee_2)),
						creepBee3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
						new ResourceVariant(480, R.raw.creep_bee_3)),
						
						electroTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.electro_tower)),

						lightning(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.lightning)),

						creepAnt1(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.ant_1)),
						creepAnt2(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.ant_2)),
						creepAnt3(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.ant_3)),
						creepAnt4(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,	
						new ResourceVariant(480, R.raw.ant_4)),
					
								
						/**
						 * Tower selection buttons follow the HUD button pattern of a 720 variant
						 * followed by a 480 variant, all in the LONG library.
						 */
						buttonPelletTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_tower_pellet_720), //
						new ResourceVariant(480, R.raw.button_tower_pellet_480)), //

						buttonRocketTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_tower_rocket_720), //
						new ResourceVariant(480, R.raw.button_tower_rocket_480)), //

						buttonFrostTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_tower_frost_720), //
						new ResourceVariant(480, R.raw.button_tower_frost_480)), //

						buttonAATower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_tower_aa_720), //
						new ResourceVariant(480, R.raw.button_tower_aa_480)), //

						buttonElectroTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_tower_electro_720), //
						new ResourceVariant(480, R.raw.button_tower_electro_480)), //

						buttonBashTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_tower_cactus_720), //
						new ResourceVariant(480, R.raw.button_tower_cactus_480)), //

						buttonBoostTower(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
						new ResourceVariant(720, R.raw.button_tower_boost_720), //
						new ResourceVariant(480, R.raw.button_tower_boost_480)), //
						
						waveHudBackground(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
								new ResourceVariant(480, R.raw.wave_hud_background)),
						infoHudBackground(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE, //
								new ResourceVariant(480, R.raw.info_hud_background)),
						
						infoHudForeground(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.info_hud_foreground)),
						
						goldMarker(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.gold)),
						damageOMeterNeedle(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.needle)),
						whiteSquare(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.whitesquare)),
						diamond(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.diamond)),
						arrow(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.arrow)),
						blank(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.blank)),
						
						bugInfoHudForeground(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.bug_info_hud_foreground)),
						bugInfoHudBackground(Scale.HEIGHT, LibraryType.LONG, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.bug_info_hud_background)),
						
											
						/**
						 * The win, lose, star, arrow, exit and queen images switch back to
						 * LibraryType.SHORT, so like the backgrounds they go to the secondary
						 * library and are not preloaded by loadLongTextures.
						 */
						youWin(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.youwin)),
						youLoose(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.youloose)),
						star(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.star)),
						arrowLeft(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.arrow_left)),
						arrowRight(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.arrow_right)),
						exit(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.button_close)),

						queenHighlight(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.bosshighlight)),

						/**
						 * The semicolon after this constant ends the constant list; constants
						 * added later must go before it and be separated by commas.
						 */
						queen(Scale.HEIGHT, LibraryType.SHORT, DEFAULT_NICE,
								new ResourceVariant(480, R.raw.queen));





		/**
		 * Set once in a constructor and read by loadLongTextures and loadTexture for libraryType,
		 * libraryId, scale, size, flags, renderType and mipLevels.
		 */
		public final ResourceDefinition resDef;

		private Drawable() {
			resDef = null;
		}

		/**
		 * Used by every constant shown; passes the render type through, so loadTexture takes the
		 * loadTexture branch whenever the definition's renderType is non-null.
		 */
		private Drawable(	Scale scale, 
							LibraryType libraryType, 
							TextureLibrary.RenderType renderType,
							ResourceVariant... variants) {
			// The variants varargs array goes straight into the definition; a constant with a
			// single variant passes an array of length one.
			resDef = new ResourceDefinition(scale, libraryType, renderType, variants);
		}

		/**
		 * Takes a mip-level count in place of a render type; loadTexture reaches
		 * loadTextureWithMipLevels only when the resulting definition's renderType is null.
		 */
		private Drawable(	Scale scale, 
							LibraryType libraryType, 
							int mipLevels, 
							ResourceVariant... variants) {
			resDef = new ResourceDefinition(scale, libraryType, mipLevels, variants);
		}
	}

	/**
	 * Preload long textures
	 */
	public static void loadLongTextures() {
		// values() is called on each pass of the loop and each call returns a fresh copy of the
		// constant array, so the order of loading follows declaration order.
		for (int i=0; i<Drawable.values().length; i++) {
			Drawable curDrawable = Drawable.values()[i];
			// Filters on the library kind only; SHORT constants such as the backgrounds and the
			// win or lose images are skipped here.
			if (curDrawable.resDef.libraryType == LibraryType.LONG) {
				// The returned Texture is ignored; the call is made for its side effect of filling
				// the primary library. Because loadTexture throws on failure, one bad constant
				// stops the loop and leaves later LONG constants unloaded.
				loadTexture(curDrawable);
			}
		}
	}

	/**
	 * Returns the texture for a constant, reusing one already in the chosen library when present.
	 * Repeated calls with the same constant therefore return the held texture rather than
	 * allocating again, as long as getTexture finds it by libraryId. Throws IllegalStateException
	 * when allocation returns null or the texture is not loaded.
	 */
	public static Texture loadTexture(Drawable drawable) 
	{
		ResourceDefinition resDef = drawable.resDef;
		TextureLibrary library = null;
		// Only LONG and SHORT are mapped; any other library kind would leave library null, and the
		// getTexture call below would then throw a NullPointerException.
		switch (resDef.libraryType) 
		{
			case LONG :
				library = ActivityHolder.primaryTextures;
				break;
			case SHORT :
				library = ActivityHolder.secondaryTextures;
				break;
		}

		// Lookup comes first so a texture already allocated, for instance by loadLongTextures, is
		// reused and not loaded twice.
		Texture texture = library.getTexture(resDef.libraryId);
		if (texture == null) {
			// The spec is built from the definition's scale, size and flags and is needed only on
			// the allocation path, so it is created inside the null check.
			TextureSpec spec = new TextureSpec(resDef.scale, resDef.size, resDef.flags);
			// A non-null render type selects the render-type loader; otherwise the mip-level count
			// from the definition is used. Both branches pass UNTILED.
			if (resDef.renderType != null) {
				texture = library.loadTexture(	resDef.libraryId, //
						spec, //
						UNTILED, //
						resDef.renderType);
			} else {
				// Reached only for definitions whose renderType is null; with every shown constant
				// passing DEFAULT_NICE, this branch is not taken for them.
				texture = library.loadTextureWithMipLevels(	resDef.libraryId, //
						spec, //
						UNTILED, //
						resDef.mipLevels);

			}

			// A null result after allocation is turned into an exception whose message carries the
			// libraryId and a resource name looked up through BuildConfig, so the failing raw
			// resource can be found.
			if (texture == null) {
				throw new IllegalStateException(	"Texture should not be null after attempted allocation. Texture was: " //
													+ "libraryId=" + resDef.libraryId + ", resource="
													+ BuildConfig.resourceName(resDef.libraryId, R.raw.class, true)
													+ " (look in R-file for resource - probably just do clean+recompile to solve problem)");
			}
		}

		// Runs for both cached and freshly allocated textures, so each call relabels the texture
		// with the enum constant's name, for example "creepAnt1".
		texture.name = drawable.toString();
		// The empty branch means only a loaded texture is returned; a texture found in the library
		// that is not yet loaded throws here just like a failed allocation.
		if (texture != null && texture.isLoaded()) {
		} else {
			throw new IllegalStateException("Unable to create texture for drawable: " + drawable);
		}
		// At this point the texture is non-null, named after the constant and reports isLoaded as
		// true.
		return texture;
	}
}
