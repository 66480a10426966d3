/*
 * Drives the exam feature end to end under Robolectric: each test starts the app with an account
 * code, clicks into the categories list, opens a row and checks the exam, result, review and
 * favourites screens against what the test server returns. The helpers chain: categoriesRoot opens
 * the list, tap waits for rows and opens one, loaded waits for the first question, and pass moves
 * the main looper's clock so countdowns fire. Server-side counts are read back through
 * get("config", ...), and local state through preferences and the favqueslog and examcat tables.
 */
package com.mirorio.ebalise.eba9sinif.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirorio.ebalise.eba9sinif.Adapters.categoryadapter;
import com.mirorio.ebalise.eba9sinif.Dbmodels.examcat;
import com.mirorio.ebalise.eba9sinif.Dbmodels.favqueslog;
import com.mirorio.ebalise.eba9sinif.AppCase;
import com.mirorio.ebalise.eba9sinif.Models.category;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamTest extends AppCase {

    /**
     * Returns the drawable resource a view's background was created from, which lets tests tell
     * the right-answer oval from the wrong-answer oval without comparing drawables.
     */
    static int background(Activity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Starts the app for the given account, clicks the categories bar item on its first screen and
     * returns the categories screen that click opens.
     */
    Activity categoriesRoot(String apicode) {
        app.start(apicode);
        app.next().findViewById(R.id.bar_categories).performClick();
        return app.next();
    }

    /** Taps a row of the screen's list once the server's rows are in, and opens what it starts. */
    Activity tap(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.liste);
        // Rows come from the server asynchronously, so the wait needs more than position rows:
        // tapping position 2 waits for at least three.
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // A fresh row view is built for the click, and both the position and id arguments get the
        // index, which is what the list's item listener receives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return app.next();
    }

    /**
     * The question counter only gets text once questions have arrived, so a non-empty counter
     * marks the exam as ready; the same screen is returned for chaining.
     */
    Activity loaded(Activity exam) {
        app.waitFor(() -> text(exam, R.id.exam_ques_txt).length() > 0);
        return exam;
    }

    /** Exam "Genel Deneme": 5 questions, untimed, 10 points each. */
    Activity generalExam(String apicode) {
        // The general exam is the third row, index 2, of the root categories list.
        return loaded(tap(categoriesRoot(apicode), 2));
    }

    /**
     * Accepts the confirmation prompt that a joker button shows before it acts.
     */
    void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Advances the main looper's clock and runs whatever becomes due, so timers fire without real
     * waiting.
     */
    void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void categoriesOpenTheNextLevelAndExams() {
        Activity root = categoriesRoot("ayse-kod");
        // The first root row is a sub-category that opens another categories screen, and its first
        // row is an exam whose intent carries id 11, 30 seconds per question and 10 points.
        Activity math = tap(root, 0);
        assertEquals(categories.class, math.getClass());
        assertEquals("Matematik", text(math, R.id.bar_title));
        Activity exam = tap(math, 0);
        assertEquals(exam.class, exam.getClass());
        assertEquals("11", exam.getIntent().getStringExtra("id"));
        assertEquals("30", exam.getIntent().getStringExtra("questime"));
        assertEquals("10", exam.getIntent().getStringExtra("point"));
    }

    @Test
    public void anExamRunsFromFirstQuestionToTheResult() {
        // Opens the same exam as above: three questions, 30 seconds each.
        exam exam = (exam) loaded(tap(tap(categoriesRoot("ayse-kod"), 0), 0));
        assertEquals("1 / 3", text(exam, R.id.exam_ques_txt));
        assertTrue(text(exam, R.id.exam_time_txt).endsWith(" sn"));
        // Picking a wrong option marks it false, shows the right one (opt2) as true and raises the
        // wrong-answer count.
        exam.findViewById(R.id.opt1).performClick();
        assertEquals(R.drawable.oval_opt_false, background(exam, R.id.opt1));
        assertEquals(R.drawable.oval_opt_true, background(exam, R.id.opt2));
        assertEquals("1", text(exam, R.id.exam_false_txt));
        // the second question is flagged for an ad: next shows it, and closing it moves on
        assertTrue(exam.mInterstitialAd.isLoaded());
        exam.findViewById(R.id.exam_next).performClick();
        assertEquals(0, exam.totalads);
        assertEquals("2 / 3", text(exam, R.id.exam_ques_txt));
        // The second question has four options, so the fifth is hidden but still holds its place
        // in the layout.
        assertEquals(View.INVISIBLE, exam.findViewById(R.id.opt5).getVisibility());
        exam.findViewById(R.id.opt1).performClick();
        assertEquals("1", text(exam, R.id.exam_true_txt));
        // Back returns to question 1; two nexts then go 1 to 2 to 3.
        exam.findViewById(R.id.exam_back).performClick();
        assertEquals("1 / 3", text(exam, R.id.exam_ques_txt));
        exam.findViewById(R.id.exam_next).performClick();
        exam.findViewById(R.id.exam_next).performClick();
        assertEquals("3 / 3", text(exam, R.id.exam_ques_txt));
        // Nothing is answered on question 3, so after 31 seconds its 30-second limit runs out and,
        // as it is the last question, the result screen opens.
        pass(31);
        Activity result = app.next();
        assertEquals(examresult.class, result.getClass());
        // Question 1 wrong, question 2 right and question 3 blank give one in each of the three
        // counts handed to the result.
        assertEquals("1", result.getIntent().getStringExtra("ds"));
        assertEquals("1", result.getIntent().getStringExtra("ys"));
        assertEquals("1", result.getIntent().getStringExtra("bos"));
    }

    @Test
    public void withoutQuestionsNothingCanBeAnsweredOrPassed() {
        app.server.stop(); // the questions never arrive
        // A favourite for id 11 is stored so the favourites screen has a row to look up even
        // though the server is down.
        favqueslog.executeQuery("INSERT INTO favqueslog (soruid) VALUES (?);", "11");
        // Each screen is launched directly with the extras it reads, skipping navigation.
        Activity exam = app.launch(new Intent(context, exam.class).putExtra("id", "11").putExtra("questime", "30").putExtra("point", "10"));
        Activity fav = app.launch(new Intent(context, favquestions.class));
        Activity review = app.launch(new Intent(context, listquestions.class).putExtra("saniye", "0").putExtra("ds", "0")
                .putExtra("ys", "0").putExtra("bos", "3").putExtra("tid", "11").putExtra("point", "10"));
        // Clicking next with nothing loaded must not throw on any of the three screens.
        for (Activity screen : new Activity[]{exam, fav, review}) {
            screen.findViewById(R.id.exam_next).performClick();
        }
        assertFalse(exam.findViewById(R.id.opt1).isEnabled());
        assertFalse(fav.findViewById(R.id.opt1).isEnabled());
        pass(31); // the exam's time runs out
        // The counter stays empty after the timeout, so running out of time did not jump to a
        // question that never came.
        assertEquals("", text(exam, R.id.exam_ques_txt));
    }

    @Test
    public void recycledRowsShowWhatTheirItemHas() {
        ArrayList<category> items = new ArrayList<>();
        // Builds one category row and one exam row with the same question count and colour.
        for (String type : new String[]{"cat", "exam"}) {
            category item = new category();
            item.setType(type);
            item.setTitle(type);
            // Categories get a question time of "0", the exam "30".
            item.setQuestime(type.equals("cat") ? "0" : "30");
            item.setQues("3");
            item.setCtrue("");
            item.setBackground("blue");
            items.add(item);
        }
        categoryadapter adapter = new categoryadapter(context, R.layout.item_cat, items);
        ListView parent = new ListView(context);
        // The inner call renders row 0 into a new view, and the outer call reuses that view for
        // row 1, so whatever row 0 set must be set again for the exam row.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_ques).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_not_ans_txt).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_time).getVisibility());
    }

    @Test
    public void aTimeoutMovesToTheNextQuestion() {
        Activity exam = loaded(tap(tap(categoriesRoot("ayse-kod"), 0), 0));
        // After 31 seconds the first question's 30-second limit runs out and the exam moves to
        // question 2 instead of ending.
        pass(31);
        assertEquals("2 / 3", text(exam, R.id.exam_ques_txt));
    }

    @Test
    public void fiftyFiftyLeavesOneWrongOptionAndCharges() throws Exception {
        Activity exam = generalExam("ayse-kod");
        exam.findViewById(R.id.exam_5050).performClick();
        confirm();
        // The joker count changes only after the server replies, so the test waits for it on
        // screen before checking the other copies.
        app.waitFor(() -> "8".equals(text(exam, R.id.jokersayisi)));
        int shown = 0;
        // Counts the visible options: exactly two must remain, and opt1, the right answer of the
        // first question, must be one of them.
        for (int id : new int[]{R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4, R.id.opt5}) {
            shown += exam.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(2, shown);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.opt1).getVisibility());
        // The screen, the saved preference and the server's config must all hold the same new
        // count.
        assertEquals("8", PreferencesManager.getPrefData(context, "joker"));
        assertTrue(get("config", "ayse-kod").contains("\"joker\":\"8\""));
    }

    @Test
    public void fiftyFiftyIsRefusedWhenTheServerSaysNoAndWhereItCannotWork() throws Exception {
        Activity exam = generalExam("mehmet-kod");
        get("deljoker", "mehmet-kod");
        get("deljoker", "mehmet-kod"); // the same account spends its jokers elsewhere
        // The server refuses the joker, so a toast appears and all five options stay shown.
        exam.findViewById(R.id.exam_5050).performClick();
        confirm();
        assertToast(R.string.exam_alert_jokererr);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.opt5).getVisibility());
        // Four nexts move from question 1 to question 5.
        for (int i = 0; i < 4; i++) {
            exam.findViewById(R.id.exam_next).performClick();
        }
        assertEquals("5 / 5", text(exam, R.id.exam_ques_txt));
        // On the last question the joker is refused with the options message, which differs from
        // the server-refusal message above.
        exam.findViewById(R.id.exam_5050).performClick();
        confirm();
        assertToast(R.string.exam_alert_opts);
    }

    @Test
    public void theAudienceJokerShowsTheServersShares() throws Exception {
        Activity exam = loaded(tap(tap(categoriesRoot("ayse-kod"), 0), 0));
        exam.findViewById(R.id.exam_seyirci).performClick();
        confirm();
        app.waitFor(() -> "9".equals(text(exam, R.id.jokersayisi)));
        // The dialog lists each option's share as the server gave it, in the form letter, bracket,
        // percent sign, number.
        String shown = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
        assertTrue(shown, shown.contains("A) %16") && shown.contains("B) %66") && shown.contains("E) %0"));
        // One audience joker leaves 9 on both the screen and the server.
        assertTrue(get("config", "ayse-kod").contains("\"joker\":\"9\""));
    }

    @Test
    public void reportFavouriteZoomAndSound() throws Exception {
        // Sound must be on for answers to play anything.
        PreferencesManager.saveBoolPrefData(context, "sound", true);
        // Every media source reports a 300 ms duration and no preparation delay, so the shadow
        // player can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        exam exam = (exam) generalExam("ayse-kod");
        exam.findViewById(R.id.exam_wrong).performClick();
        // Picks the second reason in the report list; the server then records question 301 with
        // that reason's text.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertToast(R.string.exam_wq_ok);
        assertEquals("301", app.server.reports.get(0).get("id"));
        assertEquals("Cevap hatalı", app.server.reports.get(0).get("reason"));

        // The first tap stores question 301 as a favourite and the second removes it; a total of
        // zero shows no other row was left.
        exam.findViewById(R.id.favimg).performClick();
        assertEquals(1, favqueslog.find(favqueslog.class, "soruid = ?", "301").size());
        exam.findViewById(R.id.favimg).performClick();
        assertEquals(0, favqueslog.count(favqueslog.class));

        // The zoom dialog must show, then close through its close button.
        exam.findViewById(R.id.imageViewZoom).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        zoom.findViewById(R.id.buttonKapat).performClick();

        // A right answer loads s_true.mp3 and starts playing; a wrong answer on the next question
        // loads s_false.mp3, compared by the asset file's length.
        exam.findViewById(R.id.opt1).performClick();
        assertEquals(context.getAssets().openFd("s_true.mp3").getLength(), exam.afd.getLength());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(exam.mp).getState());
        exam.findViewById(R.id.exam_next).performClick();
        exam.findViewById(R.id.opt1).performClick();
        assertEquals(context.getAssets().openFd("s_false.mp3").getLength(), exam.afd.getLength());
    }

    /**
     * Answers question 1 right and question 2 wrong and leaves questions 3 to 5 blank. The fourth
     * next, on question 5, ends the exam, so three 20-second waits have passed, which the result
     * shows as 00:01:00, and three questions count as blank.
     */
    Activity finishedGeneralExam(String apicode) {
        Activity exam = generalExam(apicode);
        exam.findViewById(R.id.opt1).performClick(); // right
        exam.findViewById(R.id.exam_next).performClick();
        exam.findViewById(R.id.opt1).performClick(); // wrong
        for (int i = 0; i < 4; i++) {
            exam.findViewById(R.id.exam_next).performClick();
            pass(20);
        }
        return app.next();
    }

    @Test
    public void theResultScoresSendsOnceAndRecordsTheExam() throws Exception {
        Activity result = finishedGeneralExam("ayse-kod");
        // One right answer at 10 points each scores 10.
        assertEquals("10", text(result, R.id.tv_point));
        assertEquals("00", text(result, R.id.saat));
        assertEquals("01", text(result, R.id.dakika));
        assertEquals("00", text(result, R.id.saniye));
        app.waitFor(() -> "160".equals(PreferencesManager.getPrefData(context, "point")));
        assertEquals("1", PreferencesManager.getPrefData(context, "examtrue"));
        assertEquals("1", PreferencesManager.getPrefData(context, "examfalse"));
        // The exam is stored locally under tid 3 with its counts and a taken count of 1.
        List<examcat> rows = examcat.find(examcat.class, "tid = ?", "3");
        assertEquals("1", rows.get(0).getDs());
        assertEquals("3", rows.get(0).getBos());
        assertEquals(1, rows.get(0).getCozulme());

        // Going back from the review opens a new result screen.
        result.findViewById(R.id.sorularigor).performClick();
        Activity review = app.next();
        assertEquals(listquestions.class, review.getClass());
        review.onBackPressed();
        Activity again = app.next();
        assertEquals(examresult.class, again.getClass());

        // Finishing opens the list, whose third row now shows the stored right, wrong and blank
        // counts.
        again.findViewById(R.id.bitir).performClick();
        Activity list = app.next();
        ListView rowsShown = list.findViewById(R.id.liste);
        app.waitFor(() -> rowsShown.getAdapter() != null);
        View row = rowsShown.getAdapter().getView(2, null, rowsShown);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_trueans)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_false_ans)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_not_ans)).getText().toString());

        // A second run with no account code raises the local taken count to 2.
        finishedGeneralExam(null);
        assertEquals(2, examcat.find(examcat.class, "tid = ?", "3").get(0).getCozulme());
        // the review's way back sent nothing: the server counts two exams
        app.waitFor(() -> "2".equals(PreferencesManager.getPrefData(context, "examcount")));
        assertTrue(get("config", "ayse-kod").contains("\"examcount\":\"2\""));
    }

    @Test
    public void theReviewShowsSharesAndMarksThePicks() {
        Activity result = finishedGeneralExam("ayse-kod");
        app.idle();
        result.findViewById(R.id.sorularigor).performClick();
        Activity review = app.next();
        app.waitFor(() -> text(review, R.id.c1).length() > 0);
        // Commas are turned into dots so the share reads the same in locales with a decimal comma.
        assertEquals("%90.91", text(review, R.id.c1).replace(',', '.'));
        // The picked option gets a check mark, and on question 1 it is also the right one.
        assertEquals("✓ H2O", text(review, R.id.opt1));
        assertEquals(R.drawable.oval_opt_true, background(review, R.id.ll_opt1));
        // Going back from the first question only shows a toast.
        review.findViewById(R.id.exam_previous).performClick();
        assertEquals(context.getString(R.string.exam_alert_fq), ShadowToast.getTextOfLatestToast());
        review.findViewById(R.id.exam_next).performClick();
        // On question 2 the pick (opt1) is marked false and the right answer, opt4, true.
        assertEquals("✓ İstanbul", text(review, R.id.opt1));
        assertEquals(R.drawable.oval_opt_false, background(review, R.id.ll_opt1));
        assertEquals(R.drawable.oval_opt_true, background(review, R.id.ll_opt4));
        review.findViewById(R.id.exam_next).performClick();
        // Question 3 was left blank: only its right answer, opt2, is marked, and it has four
        // options.
        assertEquals(R.drawable.oval_opt_true, background(review, R.id.ll_opt2));
        assertEquals(View.INVISIBLE, review.findViewById(R.id.ll_opt5).getVisibility());
        // Moving past question 5 returns to the result screen.
        review.findViewById(R.id.exam_next).performClick();
        review.findViewById(R.id.exam_next).performClick();
        review.findViewById(R.id.exam_next).performClick();
        assertEquals(examresult.class, app.next().getClass());
    }

    @Test
    public void favouritesWithoutAnyGoHome() {
        app.start("ayse-kod");
        // With no favourites stored, the favourites screen shows a toast and returns to the main
        // screen.
        app.next().findViewById(R.id.btn_fav).performClick();
        app.next();
        assertEquals(context.getString(R.string.fav_exit_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, app.next().getClass());
    }

    @Test
    public void favouriteQuestionsArePractised() {
        Activity exam = generalExam("ayse-kod");
        // Stores questions 1 and 2 as favourites, then leaves the exam through the exit prompt's
        // negative button.
        exam.findViewById(R.id.favimg).performClick();
        exam.findViewById(R.id.exam_next).performClick();
        exam.findViewById(R.id.favimg).performClick();
        exam.findViewById(R.id.exitexam).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Back out to the main screen and open favourites, which loads the two stored questions.
        app.next().findViewById(R.id.bar_back).performClick();
        app.next().findViewById(R.id.btn_fav).performClick();
        Activity fav = app.next();
        app.waitFor(() -> text(fav, R.id.exam_ques_txt).length() > 0);
        assertEquals("1 / 2", text(fav, R.id.exam_ques_txt));
        assertEquals("H2O", text(fav, R.id.opt1));
        fav.findViewById(R.id.opt1).performClick();
        assertEquals("1", text(fav, R.id.exam_true_txt));
        fav.findViewById(R.id.exam_next).performClick();
        // On the second favourite the right answer is opt4, so picking opt1 counts as wrong and
        // opt4 is marked true.
        assertEquals("Ankara", text(fav, R.id.opt4));
        fav.findViewById(R.id.opt1).performClick();
        assertEquals("1", text(fav, R.id.exam_false_txt));
        assertEquals(R.drawable.oval_opt_true, background(fav, R.id.opt4));
        // Un-favouriting removes question 302 from the table at once.
        fav.findViewById(R.id.favimg).performClick();
        assertEquals(0, favqueslog.find(favqueslog.class, "soruid = ?", "302").size());
        fav.findViewById(R.id.exam_previous).performClick();
        assertEquals("1 / 2", text(fav, R.id.exam_ques_txt));
        // Moving past the last favourite shows a toast and returns to the main screen.
        fav.findViewById(R.id.exam_next).performClick();
        fav.findViewById(R.id.exam_next).performClick();
        assertEquals(context.getString(R.string.fav_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, app.next().getClass());
    }

}
