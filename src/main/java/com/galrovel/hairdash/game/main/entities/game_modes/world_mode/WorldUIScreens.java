/*
 * Builds world-mode post-event reward screens from fixed reward lists and game-over messages. Each
 * public factory creates a PostEventParameters and calls one of four scenario methods. That method
 * creates a fresh screen and a hidden currency top bar and fills in the message.
 * launchPostEventCurrencyLayout then attaches a WorldCurrencyPostEventResizable to that screen.
 * Its callbacks send gem and XP rewards as floating-token animations toward the top bar icons,
 * produce no animation for coins and scrolls, and complete video-ad requests at once. A scenario
 * method must run before the getters are read, because the screen, top bar and message stay null
 * until then.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.PostEventResizableParameters;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.WorldCurrencyPostEventResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.WorldPostEventCallbacks;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.PlayerLevelHUDHD;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Only static members; the private constructor throws so the class is never instantiated, even
 * through reflection.
 */
public final class WorldUIScreens {
    private WorldUIScreens() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static Screen createWorldPostEventSurviveRewardsResizable(ProfileManager profileManager) {
        return launchPostEventCurrencyLayout(new PostEventParameters(profileManager).survived());
    }

    public static Screen createWorldPostEventDeadRewardsResizable(ProfileManager profileManager) {
        return launchPostEventCurrencyLayout(new PostEventParameters(profileManager).dead());
    }

    public static Screen createWorldPostEventScoreReachedRewardsResizable(ProfileManager profileManager) {
        return launchPostEventCurrencyLayout(new PostEventParameters(profileManager).scoreReached());
    }

    public static Screen createWorldPostEventScoreNotReachedRewardsResizable(ProfileManager profileManager) {
        return launchPostEventCurrencyLayout(new PostEventParameters(profileManager).scoreNotReached());
    }

    /**
     * The parameters must come from a scenario method; otherwise screen, topBar and message are
     * null and the first addHDUI call receives null.
     */
    public static DynamicParallaxScreen launchPostEventCurrencyLayout(PostEventParameters parameters) {
        DynamicParallaxScreen screen = parameters.getScreen();
        CurrencyTopBarResizable topBar = parameters.getTopBar();
        WorldGameOverMessage message = parameters.getMessage();
        // The Lock, the message, the callbacks and the values 70 and 30 go into the resizable, and
        // the second argument clears every actor from the screen's high-resolution stage when the
        // resizable invokes it.
        WorldCurrencyPostEventResizable resizable = new WorldCurrencyPostEventResizable
                (PostEventResizableParameters.of(new Lock(), message, createCallbacks(screen, topBar),70,30),
                 () -> screen.getHighResolutionStage().clear());
        // The resizable is added before the top bar, and the top bar stays hidden until a callback
        // calls requestToBar.
        screen.addHDUI(resizable);
        screen.addHDUI(topBar);
        // show runs 0.6 seconds later through a scene2d delay action, which only advances while
        // the resizable is on a stage that is acting.
        resizable.addAction(Actions.delay(0.6f, Actions.run(resizable::show)));
        return screen;
    }

    /**
     * The anonymous callbacks capture this screen and top bar, and the skinProgressed flag lives
     * in each returned instance, so every launched layout starts with it false.
     */
    private static WorldPostEventCallbacks createCallbacks(DynamicParallaxScreen screen, CurrencyTopBarResizable topBar) {
        return new WorldPostEventCallbacks() {
            boolean skinProgressed;

            @Override
            public CompletionBarrierAction onGemCeremony(Vector2 fromLocationVector, int amount, Group screenStageRoot) {
                CurrencyButtonController gemController = topBar.getComponent(CurrencyButtonController.class);
                return UIS.floatingTokensAnimation(amount, fromLocationVector,
                        () -> screenStageRoot.stageToLocalCoordinates(gemController.iconImagePoint()),
                        screenStageRoot, Utility.nullConsumer(), "Hd/UI/Common/icon_gem", true, 10);
            }

            @Override
            public CompletionBarrierAction onXPCeremony(Vector2 fromLocationVector, int amount, Group screenStageRoot) {
                PlayerLevelHUDHD comp = topBar.getComponent(PlayerLevelHUDHD.class);
                return UIS.floatingTokensAnimation(amount, fromLocationVector,
                        () -> screenStageRoot.stageToLocalCoordinates(comp.charmingImagePoint()),
                        screenStageRoot, Utility.nullConsumer(), "Hd/UI/Icons/floating_xp_icon", false, 10);
            }

            @Override
            public CompletionBarrierAction onCoins(int amount) {
                return CompletionBarrierAction.NULL_BARRIER;
            }

            @Override
            public CompletionBarrierAction onWeaponScroll(int weapon, int amount) {
                return CompletionBarrierAction.NULL_BARRIER;
            }

            @Override
            public Actor createIsolationLayer() {
                Actor a = new Actor();
                screen.getLowResolutionStage().addActor(a);
                return a;
            }

            @Override
            public void requestToBar() {
                topBar.setVisible(true);
            }

            @Override
            public void hideTopBar() {
                topBar.removeAndUnsubscribeCurrencies();
            }

            @Override
            public void onVideoAdRequested(Runnable onVideoCompleted, Runnable onVideoFailed) {
                onVideoCompleted.run();
            }

            @Override
            public boolean onSkinIncreaseProgress() {
                // Returns false on the first call only
                boolean old = skinProgressed;
                skinProgressed = true;
                return old;
            }

            @Override
            public void onCompletedSkinClaimed() {
                System.out.println("Skin claimed!");
            }

            @Override
            public void consumeSkinIfNeeded() {
                System.out.println("Skin consumed.");
            }

            @Override
            public boolean weaponIsAvailable() {
                return true;
            }
        };

    }

    /**
     * Mutable holder: profileManager is fixed at construction, while message, screen and topBar
     * are replaced on every scenario call.
     */
    private static class PostEventParameters {
        private final ProfileManager profileManager;
        private WorldGameOverMessage message;
        private DynamicParallaxScreen screen;
        private CurrencyTopBarResizable topBar;

        public ProfileManager getProfileManager() {
            return profileManager;
        }

        public DynamicParallaxScreen getScreen() {
            return screen;
        }

        public CurrencyTopBarResizable getTopBar() {
            return topBar;
        }

        public WorldGameOverMessage getMessage() {
            return message;
        }

        PostEventParameters(ProfileManager profileManager) {
            this.profileManager = profileManager;
        }

        /**
         * Rewards are 20 gems, 10 XP and weaponScrolls(1, 10), and the message uses the second
         * world from getWorlds, so that list needs at least two entries.
         */
        PostEventParameters survived() {
            Skin skin = ServiceProvider.get(Skin.class);
            WorldManager worldManager = profileManager.getWorldManager();
            WorldStarRewardMessage starRewardMessage = new WorldStarRewardMessage();
            starRewardMessage.rewards = Array.with(
                    WorldReward.gemReward(20),
                    WorldReward.xpReward(10),
                    WorldReward.weaponScrolls(1,10));

            // Each scenario call builds a new screen and top bar, so reusing one
            // PostEventParameters for two scenarios drops the earlier ones.
            initializeComponents(skin);

            // survived and dead differ here only in the first argument (2 against 4), the reward
            // list and the third-from-last argument (2 against 1).
            message = new WorldGameOverMessage(2, false,
                    worldManager.getWorlds().get(1), WorldRank.E_RANK, WorldRank.AA_RANK,
                    WorldChallengeType.SURVIVAL_CHALLENGE, 0, 100, 100, 100, 2, 3,
                    starRewardMessage, 20, "LEVEL 2", 2, true, true, null);
            return this;
        }

        /**
         * Rewards are weaponScrolls(1, 2) and 20 coins; both are handled by the callbacks that
         * return NULL_BARRIER, so no token animation plays for them.
         */
        PostEventParameters dead() {
            Skin skin = ServiceProvider.get(Skin.class);
            WorldManager worldManager = profileManager.getWorldManager();
            WorldStarRewardMessage starRewardMessage = new WorldStarRewardMessage();
            starRewardMessage.rewards = Array.with(
                    WorldReward.weaponScrolls(1,2),
                    WorldReward.coinReward(20)
                    );

            initializeComponents(skin);

            message = new WorldGameOverMessage(4, false,
                    worldManager.getWorlds().get(1), WorldRank.E_RANK, WorldRank.AA_RANK,
                    WorldChallengeType.SURVIVAL_CHALLENGE, 0, 100, 100, 100, 2, 3,
                    starRewardMessage, 20, "LEVEL 2", 1, true, true, null);
            return this;
        }

        /**
         * Rewards are 10 gems and 10 XP.
         */
        PostEventParameters scoreReached() {
            Skin skin = ServiceProvider.get(Skin.class);
            WorldManager worldManager = profileManager.getWorldManager();
            WorldStarRewardMessage starRewardMessage = new WorldStarRewardMessage();
            starRewardMessage.rewards = Array.with(
                    WorldReward.gemReward(10),
                    WorldReward.xpReward(10));

            initializeComponents(skin);

            // Compared with survived, this passes true as the second argument, A_RANK,
            // SCORE_CHALLENGE and 110 in place of 100.
            message = new WorldGameOverMessage(2, true,
                    worldManager.getWorlds().get(1), WorldRank.E_RANK, WorldRank.A_RANK,
                    WorldChallengeType.SCORE_CHALLENGE, 0, 100, 110, 100, 2, 3,
                    starRewardMessage, 20, "LEVEL 2", 2, true, true, null);
            return this;
        }

        PostEventParameters scoreNotReached() {
            Skin skin = ServiceProvider.get(Skin.class);
            WorldManager worldManager = profileManager.getWorldManager();
            WorldStarRewardMessage starRewardMessage = new WorldStarRewardMessage();
            starRewardMessage.rewards = Array.with(
                    WorldReward.gemReward(20),
                    WorldReward.xpReward(10),
                    WorldReward.weaponScrolls(1,10));

            initializeComponents(skin);

            // Matches scoreReached except for false as the second argument and 90 in place of 110;
            // the reward list is the same as in survived.
            message = new WorldGameOverMessage(2, false,
                    worldManager.getWorlds().get(1), WorldRank.E_RANK, WorldRank.A_RANK,
                    WorldChallengeType.SCORE_CHALLENGE, 0, 100, 90, 100, 2, 3,
                    starRewardMessage, 20, "LEVEL 2", 2, true, true, null);
            return this;
        }

        /**
         * Creates the parallax screen with the sunny background folder and the skin, then
         * configures a currency top bar without energy through RogueModeController.
         */
        void initializeComponents(Skin skin) {
            screen = new DynamicParallaxScreen("Backgrounds/BackgroundSunnyDynamic/", skin);
            topBar = RogueModeController.configureCurrenciesTopBarNoEnergy(profileManager);
            topBar.setVisible(false);
        }
    }
}
