/*
 * Builds the level editor mode: it creates an editor, puts its two HUD layers on the UI and HD
 * stages and adds input fields for a world number, player stats and three stage stats, plus a
 * yellow play button. Pressing play, or Enter in the editor, reads those fields, writes the debug
 * data and the current pattern to JSON, and forces that pattern into the sequencer cache. It then
 * opens a test screen whose finish callback restores the editor. While editing, a shared screen
 * position and zoom value are set by arrow keys, scroll and T/U, and are applied to the main stage
 * camera each frame.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.RoguePatternTestScreen;
import com.galrovel.hairdash.game.main.UIStage;
import com.galrovel.hairdash.game.main.entities.EnemyCombatStatManager;
import com.galrovel.hairdash.game.main.entities.GameController;
import com.galrovel.hairdash.game.main.entities.Projectile;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldWaveDataManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerMetaStats;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.PatternPoolsSequencersCache;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorController;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorControllerFactory;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorDebugData;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorDebugDataHUD;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorDebugDataSerializer;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.quests.Quest.EnemyMessage;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import static com.badlogic.gdx.graphics.Color.YELLOW;
import static com.badlogic.gdx.scenes.scene2d.Touchable.enabled;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.galrovel.hairdash.game.main.MainStage.GameMode.EDITOR_CHAPTER_TEST;
import static com.galrovel.hairdash.game.main.MainStage.GameMode.EDITOR_ROGUE_TEST;
import static com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsConfiguration.LevelMode.BLITZ;
import static com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration.GameMode.EDITOR;
import static com.galrovel.hairdash.utilities.Utility.nullRunnable;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.whiteSquare;

public class EditorModeController extends GameController {
	
	/**
	 * Fixed camera height; every zoom change sets the y of the screen position back to this value.
	 */
	private final static float IN_GAME_CAMERA_Y = 187f;
	private final static int SPEED = 200;
	private int worldID = -1;
	private final Layer hud;
	private final Layer hdHud;
	/**
	 * Where the camera should be; act copies it into the main stage camera each frame.
	 */
	private final Vector2 screenPosition;
	private final Camera stageCamera;
	private final TextureActor play;
	private final TextField worldField;
	private final TextField playerField;
	private final TextField stage1;
	private final TextField stage2;
	private final TextField stage3;
	private final EditorDebugData debugData;
	private final EditorDebugDataHUD debugDataHUD;
	/**
	 * The zoom the editor wants; act puts it back on the camera each frame if anything else has
	 * changed it.
	 */
	private float currentZoom;
	
	public EditorModeController(MyGame game, AbstractStage stage, UIStage uiStage, MainStage mainStage, PlayerStats playerStats, Skin skin, String editorName, EntitiesSpeedManager speedManager) {
		super(Touchable.childrenOnly);
		// Maps scenario builders, used both to build the editor and to read the dumped pattern
		// back from JSON.
		final EnumMap builders = ServiceProvider.get(SpawnerScenarii.BuilderFactories.class).data();
		final EditorController editor = ServiceProvider.get(EditorControllerFactory.class).create(builders, skin, editorName);
		
		this.hud = editor.getHUD();
		this.hdHud = editor.getHDHUD();
		
		screenPosition = new Vector2(mainStage.getCamera().position.x, mainStage.getCamera().position.y);
		stageCamera = mainStage.getCamera();
		
		uiStage.addActor(hud);
		
		stage.addActor(hdHud);
		
		// The HD layer is shown after a 0.1 second delay, not straight away.
		hdHud.addAction(delay(0.1f, run(hdHud::show)));
		
		mainStage.addActor(editor.actor());
		
		editor.start();
		
		play = whiteSquare(skin, 50, 50, YELLOW); // play
		worldField = UIS.createTextField();
		// Enter or Tab in the world field parses it into worldID and returns true, so the stage
		// treats the key as handled.
		worldField.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.ENTER || keycode == Keys.TAB) {
					computeWorldID();
					return true;
				}
				return false;
			}
		});
		playerField = UIS.createTextField();
		playerField.setMessageText("D1.H1");
		playerField.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.ENTER || keycode == Keys.TAB) {
					computePlayerData(playerStats.getPlayerMetaStats());
					return true;
				}
				return false;
			}
		});
		stage1 = UIS.createTextField();
		stage1.setMessageText("S1.D1.H1");
		stage2 = UIS.createTextField();
		stage2.setMessageText("S2.D1.H1");
		stage3 = UIS.createTextField();
		stage3.setMessageText("S3.D1.H1");
		setStageKeyDown(stage1);
		setStageKeyDown(stage2);
		setStageKeyDown(stage3);
		
		play.setTouchable(enabled);
		// The play handler works in a fixed order: it reads every field, saves the debug data and
		// hides both HUDs. It then writes the pattern to a file and reads that same file back, so
		// the dump must come before createFromJSON. debugData is assigned later in the
		// constructor, but it is only read here when play is pressed.
		play.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				computeWorldID();
				computePlayerData(playerStats.getPlayerMetaStats());
				computeStagesStats(ServiceProvider.get(EnemyCombatStatManager.class));
				EditorDebugDataSerializer.writeDataToJSON(debugData);
				
				hud.setVisible(false);
				hdHud.setVisible(false);
				
				final String path = "data/files/TMP/";
				final String name = "_DEBUG_p.json";
				
				editor.dumpCurrentPatternForTesting(path, name);
				
				final PatternPoolsSequencer patternPoolsSequencer = SpawnerScenarii.createFromJSON(path + name, builders);
				final PatternPoolsSequencersCache patternPoolsSequences = ServiceProvider.get(PatternPoolsSequencersCache.class);
				
				// Once set, the cache uses this pattern until startCallback clears it with null.
				patternPoolsSequences.setEditorForcedPattern(patternPoolsSequencer);
				
				final MainScreen mainScreen = (MainScreen) game.getScreen();
				// The retry screen is built from the current MainScreen, and the choice of mode
				// depends on worldID (see createGameConfiguration).
				final MainScreen mainMenuScreen = mainScreen.createRetryScreen(createGameConfiguration());
				
				if (debugData.getLevelMode() == BLITZ) {
					mainMenuScreen.setBlitzForEditor();
				}
				
				mainMenuScreen.getMovingToHome().accept(false);
				mainMenuScreen.setForceHideVillageTransitionForEditor(true);
				
				// Runs when the test ends: it shows the HUDs again, disposes the test screen, goes
				// back to the editor screen, clears the forced pattern and gives focus back to the
				// editor.
				final Runnable startCallback = () -> {
					hud.setVisible(true);
					hdHud.setVisible(true);
					mainMenuScreen.dispose();
					game.setScreen(mainScreen);
					patternPoolsSequences.setEditorForcedPattern(null);
					editor.focus();
				};
				
				final RoguePatternTestScreen patternTestScreen = new RoguePatternTestScreen(mainMenuScreen, startCallback);
				
				game.setScreen(patternTestScreen);
				
				final RogueModeController rcController = ServiceProvider.get(RogueModeController.class);
				
				rcController.forceEditorGoldCollectForDebug();
				
				return true;
			}
			
			// A worldID of zero or less, such as -1 after a failed parse, starts a rogue test with
			// no world. A positive one, such as 3, starts a chapter test on world 3.
			private MainScreen.RetryConfiguration createGameConfiguration() {
				if (worldID <= 0) {
					return new MainScreen.RetryConfiguration(
							-1,
							-1,
							-1,
							EDITOR_ROGUE_TEST,
							null);
				} else {
					return new MainScreen.RetryConfiguration(
							-1,
							-1,
							worldID,
							EDITOR_CHAPTER_TEST,
							null);
				}
			}
		});
		
		mainStage.addListener(new InputListener() {
			@Override
			public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
				// The scroll amount moves the view sideways: with SPEED 200, amountY 1 moves x by
				// 20 units.
				screenPosition.add(amountY * SPEED * 0.1f, 0);
				
				return true;
			}
		});
		
		// Gives the root scroll focus so that scroll events reach the listener above.
		mainStage.setScrollFocus(mainStage.getRoot());
		// Centers the button in both HUD layers on every frame, so it stays centered after a
		// resize.
		play.addAction(forever(run(() -> {
			Layouts.centerXInParent(play, hud);
			Layouts.centerXInParent(play, hdHud);
		})));
		
		debugData = EditorDebugDataSerializer.readDataFromJSON();
		debugDataHUD = new EditorDebugDataHUD(skin, debugData);
		// Sets x back to 5 on every frame; y is set only once.
		debugDataHUD.addAction(forever(run(() -> {
			debugDataHUD.setX(5f);
		})));
		debugDataHUD.setY(5f);
		
		final Table table = new Table();
		
		table.setFillParent(true);
		table.align(Align.bottomLeft);
		table.defaults().size(300, 50);
		table.add(worldField);
		table.add(playerField).row();
		table.add(stage1);
		table.add(stage2);
		table.add(stage3);
		table.add(play).size(50, 50);
		
		hdHud.addActor(table);
		hud.addActor(debugDataHUD);
		
		play.toBack();
		debugDataHUD.toBack();
		final OrthographicCamera cam = ((OrthographicCamera) stageCamera);
		
		// Zooms out by 0.5 from the camera's current zoom and pins y. currentZoom is recorded
		// afterwards, so act keeps this zoom.
		cam.zoom += 0.5f;
		screenPosition.y = IN_GAME_CAMERA_Y;
		cam.update();
		
		currentZoom = cam.zoom;
		// Each key is handled per event, not per frame: left and right move x by SPEED times the
		// last frame's delta. At 60 fps that is about 3.3 units per key event.
		editor.setKeyCodeObserver(keyCode -> {
			System.out.println("ON KEY: " + keyCode);
			
			if (keyCode == Keys.LEFT) {
				screenPosition.add(Gdx.graphics.getDeltaTime() * -SPEED, 0f);
			} else if (keyCode == Keys.RIGHT) {
				screenPosition.add(Gdx.graphics.getDeltaTime() * SPEED, 0f);
			} else if (keyCode == Keys.ENTER) {
				// Enter fires a synthetic touchDown on play, so the keyboard takes the same path
				// as a click.
				final InputEvent event = new InputEvent();
				
				event.setType(InputEvent.Type.touchDown);
				play.fire(event);
			}
			if (keyCode == Keys.T) {
				// T zooms in and U zooms out by 0.025. Each updates currentZoom, or act would
				// reset the camera to the old value.
				cam.zoom -= 0.025f;
				screenPosition.y = IN_GAME_CAMERA_Y;
				cam.update();
				currentZoom = cam.zoom;
				
			}
			
			if (keyCode == Keys.U) {
				cam.zoom += 0.025f;
				screenPosition.y = IN_GAME_CAMERA_Y;
				cam.update();
				currentZoom = cam.zoom;
				
			}
		});
	}
	
	/**
	 * Enter or Tab in any stage field re-parses all three stage fields, not just the one being
	 * edited.
	 */
	private void setStageKeyDown(TextField stage1) {
		stage1.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.ENTER || keycode == Keys.TAB) {
					computeStagesStats(ServiceProvider.get(EnemyCombatStatManager.class));
					
					return true;
				}
				
				return false;
			}
		});
	}
	
	/**
	 * Text that is empty or not a number gives -1, which createGameConfiguration treats as a rogue
	 * test.
	 */
	private void computeWorldID() {
		unfocusTextFields();
		
		try {
			worldID = Integer.parseInt(worldField.getText());
		} catch (Exception e) {
			worldID = -1;
		}
	}
	
	/**
	 * Reads dot-separated tokens, each a letter followed by an integer. For example "D12.H300"
	 * gives {D=12, H=300}, which sets damage to 12 and health to 300. If a letter repeats, the
	 * last token wins, and unknown letters are ignored.
	 */
	private void computePlayerData(PlayerMetaStats stats) {
		unfocusTextFields();
		
		try {
			final String[] split = playerField.getText().split("\\.");
			final Map<String, String> data = new HashMap<>();
			
			for (String tok : split) {
				data.put(tok.substring(0, 1), tok.substring(1));
			}
			System.out.println("Player data:" + data);
			for (final Map.Entry<String, String> entry : data.entrySet()) {
				final int value = Integer.parseInt(entry.getValue());
				switch (entry.getKey()) {
					case "D":
						stats.setDamage(value);
						break;
					case "H":
						stats.setHealth(value);
						break;
				}
			}
		} catch (Exception e) {
		}
	}
	
	private void computeStagesStats(EnemyCombatStatManager enemyStatManager) {
		final WorldWaveDataManager worldWaveDataManager = ServiceProvider.get(WorldWaveDataManager.class);
		
		unfocusTextFields();
		
		// Field i goes to stage index i - 1, so the three fields cover stages 0 to 2.
		for (int i = 1; i <= 3; i++) {
			final TextField textField = i == 1 ? stage1 : i == 2 ? stage2 : stage3;
			
			try {
				final String[] split = textField.getText().split("\\.");
				final Map<String, String> data = new HashMap<>();
				
				for (String tok : split) {
					data.put(tok.substring(0, 1), tok.substring(1));
				}
				System.out.println("Stage data:" + i + " data:" + data);
				for (final Map.Entry<String, String> entry : data.entrySet()) {
					final int value = Integer.parseInt(entry.getValue());
					switch (entry.getKey()) {
						case "D":
							enemyStatManager.setStageDamage(value, i - 1);
							break;
						// H is not per stage: a positive value sets one forced health-per-HP value
						// on the wave data manager, and zero or less clears it with null. Across
						// the three fields, the last H that is parsed decides the result.
						case "H":
							if (value <= 0) {
								worldWaveDataManager.setEditorDebugForcedHealthPerHP(null);
								break;
							}
							worldWaveDataManager.setEditorDebugForcedHealthPerHP(value);
							break;
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Takes keyboard focus away from every text field, so the editor's key handling gets input
	 * again after a field is submitted.
	 */
	private void unfocusTextFields() {
		hdHud.getStage().unfocus(worldField);
		hdHud.getStage().unfocus(playerField);
		hdHud.getStage().unfocus(stage1);
		hdHud.getStage().unfocus(stage2);
		hdHud.getStage().unfocus(stage3);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		final OrthographicCamera cam = ((OrthographicCamera) stageCamera);
		
		// Undoes any zoom change made outside the editor's own T/U and setup code.
		if (cam.zoom != currentZoom) {
			cam.zoom = currentZoom;
		}
		stageCamera.position.x = screenPosition.x;
		stageCamera.position.y = screenPosition.y;
		stageCamera.update();
	}
	
	@Override
	public void resize(float width, float height) {
		final OrthographicCamera cam = ((OrthographicCamera) stageCamera);
		final float zoom = cam.zoom;
		
		super.resize(width, height);
		hud.resize(width, height);
		hdHud.resize(width * 4f, height * 4f);
		cam.zoom = zoom;
		cam.update();
	}
	
	@Override
	public BiConsumer<Runnable, Runnable> waitingReviveFromPlayer() {
		return (onContinue, onEnd) -> {
			onContinue.run();
		};
	}
	
	@Override
	public Runnable playerDead() {
		return nullRunnable();
	}
	
	@Override
	public Runnable startDyingRunnable() {
		return nullRunnable();
	}
	
	@Override
	public PatternPoolConfiguration.GameMode getMode() {
		return EDITOR;
	}
	
	@Override
	public void showPlayerHUD() {
		
	}
	
	@Override
	public void launchNewRound(Runnable extraCallback) {
	
	}
	
	@Override
	public void onEnemyKilled(EnemyMessage message) {
	
	}
	
	@Override
	public void registerSpawnerObservers(Spawner spawner) {
	
	}
	
	@Override
	public void setProjectileGoldModifier(Projectile projectile) {
	
	}
	
	@Override
	public void toggleHUDs(boolean visible) {
	
	}
}
