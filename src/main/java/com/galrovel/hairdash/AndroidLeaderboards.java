/*
 * Connects the game's leaderboard service to Google Play Games. Each call first gets a
 * LeaderboardsClient from the last signed-in Google account; when there is no account, the submit
 * call is silently dropped and the show call displays a translated toast. Leaderboard IDs are read
 * as Android string resources by name, so "leaderboard_endless" must exist in the app's strings.
 * Player profile images are loaded with ImageManager, converted into libGDX pixmap data, and
 * handed to the row builder on the render thread.
 */
package com.galrovel.hairdash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.galrovel.hairdash.game.main.leaderboards.LeaderboardService;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class AndroidLeaderboards implements LeaderboardService {
    /**
     * Request code used when starting the leaderboard activity; the result comes back through the
     * activity's onActivityResult.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final String WORLD_LEADERBOARDS_PREFIX = "leaderboard_world_";
    private static final String LEVEL_LEADERBOARDS_PREFIX = "leaderboard_level_";
    private static final String ENDLESS_LEADERBOARDS = "leaderboard_endless";
    private final Activity activity;
    /**
     * Filled asynchronously with the Play Games player ID each time a client is requested. It
     * therefore keeps its previous value, initially empty, until that task succeeds.
     */
    private String lastId = "";

    AndroidLeaderboards(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when no Google account is signed in, and callers must check for that. The
     * player-ID lookup is started as a side effect and does not delay the returned client.
     */
    private LeaderboardsClient getLeaderboardClient() {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (googleSignInAccount == null) {
            return null;
        }

        Games.getPlayersClient(activity, googleSignInAccount).getCurrentPlayerId()
                .addOnSuccessListener(lastId -> this.lastId = lastId);

        return Games.getLeaderboardsClient(activity, googleSignInAccount);
    }

    @Override
    public void submitScore(int score) {
        LeaderboardsClient leaderboardsClient = getLeaderboardClient();
        if (leaderboardsClient == null) {
            return;
        }
        leaderboardsClient.submitScore(getLeaderboardID(ENDLESS_LEADERBOARDS), score);
    }

    @Override
    public void showInfiniteLeaderboard() {
        LeaderboardsClient leaderboardsClient = getLeaderboardClient();
        if (leaderboardsClient == null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, TranslationManager.getTranslationBundle().get("loginRequiredForLeaderboards"), Toast.LENGTH_SHORT).show());
            return;
        }
        leaderboardsClient.getLeaderboardIntent((getLeaderboardID(ENDLESS_LEADERBOARDS)), 0)
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_LEADERBOARD_UI));
    }

    private void fetchImage(LeaderboardEntriesBuilder rowBuilder, LeaderboardScore score, String userId) {
        Uri profileImageUri = score.getScoreHolderIconImageUri();
        // The callback receives an Android drawable, which is re-encoded as JPEG at quality 100 so
        // libGDX can decode it from bytes.
        ImageManager.create(activity).loadImage((uri, drawable, isRequestedDrawable) -> {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            try {
                Gdx2DPixmap pixmap = new Gdx2DPixmap(byteArray, 0, byteArray.length, 3);
                // Texture creation needs the libGDX GL thread, so building the texture and
                // updating the row are posted to the render thread.
                Gdx.app.postRunnable(() -> {
                    TextureRegion profileImage = streamToTextureRegion(pixmap);
                    rowBuilder.updateImage(userId, profileImage);
                });
            } catch (IOException e) {
                e.printStackTrace();
                // On decode failure the row is still updated, with a null image, also on the
                // render thread.
                Gdx.app.postRunnable(() -> rowBuilder.updateImage(userId, null));
            }
        }, profileImageUri);
    }

    /**
     * Wraps the decoded buffer in a Pixmap and uploads it as a new Texture. The Texture is owned
     * by the returned region and is not disposed here.
     */
    private static TextureRegion streamToTextureRegion(Gdx2DPixmap buffer) {
        Pixmap pixmap = new Pixmap(buffer);
        Texture imageTex = new Texture(pixmap);
        return new TextureRegion(imageTex);
    }

    /**
     * Resolves a resource name to its string value, for example "leaderboard_endless" to the ID
     * stored under that name. If getIdentifier finds no such resource, it returns 0 and this
     * method returns null.
     */
    private String getLeaderboardID(String leaderboardID) {
        int resourceID = getStringIdentifier(leaderboardID);
        if (resourceID == 0) return null;
        return activity.getString(resourceID);
    }

    private int getStringIdentifier(String identifierName) {
        return activity.getResources().getIdentifier(identifierName, "string", activity.getPackageName());
    }
}
