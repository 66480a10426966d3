package com.mirorio.ebalise.eba9sinif.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.mirorio.ebalise.eba9sinif.Dbmodels.rndexamlog;
import com.mirorio.ebalise.eba9sinif.Models.catquestions;
import com.mirorio.ebalise.eba9sinif.AppCase;
import com.mirorio.ebalise.eba9sinif.R;
import com.mirorio.ebalise.eba9sinif.Utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RandomExamTest extends AppCase {

    rndcategories randomCategories(String apicode) {
        app.start(apicode);
        app.next().findViewById(R.id.btn_rnd).performClick();
        rndcategories screen = (rndcategories) app.next();
        GridView grid = screen.findViewById(R.id.liste);
        app.waitFor(() -> grid.getAdapter() != null);
        return screen;
    }

    void pick(rndcategories screen, int position) {
        GridView grid = screen.findViewById(R.id.liste);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    void count(rndcategories screen, int item) {
        screen.findViewById(R.id.kacsoru).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
    }

    @Test
    public void whileTheQuestionsLoadNothingCanBeAnsweredOrPassed() {
        app.server.stop(); // the questions never arrive
        Activity exam = app.launch(new Intent(context, rndexam.class).putExtra("limit", "5").putExtra("cat", "1,2"));
        exam.findViewById(R.id.exam_next).performClick();
        assertFalse(exam.findViewById(R.id.opt1).isEnabled());
        assertFalse(exam.findViewById(R.id.exam_5050).isShown());
    }

    @Test
    public void categoriesAndCountAreCheckedBeforeTheExam() {
        rndcategories screen = randomCategories("ayse-kod");
        assertEquals("Karışık sınav 3 joker harcar. Jokerin: 10", text(screen, R.id.tv_note));
        screen.findViewById(R.id.btngo).performClick();
        assertEquals(context.getString(R.string.rndcat_alert_select), ShadowToast.getTextOfLatestToast());
        pick(screen, 2);
        pick(screen, 0);
        pick(screen, 2);
        assertEquals("1", screen.listdata.get(0).getSelected());
        assertEquals("0", screen.listdata.get(2).getSelected());
        screen.findViewById(R.id.btngo).performClick();
        assertEquals(context.getString(R.string.rndcat_alert_select_ques), ShadowToast.getTextOfLatestToast());
        count(screen, 0);
        assertEquals("Soru sayısı: 5 Soru", text(screen, R.id.tv_subtitle));
        screen.findViewById(R.id.btngo).performClick();
        Intent exam = app.started();
        assertEquals(rndexam.class.getName(), exam.getComponent().getClassName());
        assertEquals("5 Soru", exam.getStringExtra("limit"));
        assertEquals("1", exam.getStringExtra("cat"));
    }

    @Test
    public void tooFewJokersStopTheRandomExam() {
        rndcategories screen = randomCategories("zeynep-kod");
        pick(screen, 0);
        count(screen, 0);
        screen.findViewById(R.id.btngo).performClick();
        assertEquals(context.getString(R.string.exam_alert_jokererr), ShadowToast.getTextOfLatestToast());
        assertNull(app.started());
    }

    @Test
    public void aRandomExamIsChargedAnsweredAndScored() throws Exception {
        rndcategories screen = randomCategories("ayse-kod");
        pick(screen, 0);
        pick(screen, 1);
        count(screen, 0);
        screen.findViewById(R.id.btngo).performClick();
        rndexam exam = (rndexam) app.next();
        app.waitFor(() -> text(exam, R.id.exam_ques_txt).length() > 0);
        assertEquals("1 / 5", text(exam, R.id.exam_ques_txt));
        assertEquals(5, exam.questionlist.size());
        for (catquestions question : exam.questionlist) {
            assertTrue(question.getId().matches("[12]\\d\\d"));
        }
        int[] options = {R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4, R.id.opt5};
        for (int id : options) { // the first answer right
            if (text(exam, id).equals("ABCDE".charAt(indexOf(options, id)) + ") " + exam.answertxt)) {
                exam.findViewById(id).performClick();
            }
        }
        assertEquals("1", text(exam, R.id.exam_true_txt));
        exam.findViewById(R.id.exam_next).performClick();
        exam.findViewById(R.id.exam_5050).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> "8".equals(text(exam, R.id.jokersayisi)));
        exam.findViewById(R.id.exam_back).performClick();
        assertEquals("1 / 5", text(exam, R.id.exam_ques_txt));
        for (int i = 0; i < 5; i++) {
            exam.findViewById(R.id.exam_next).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        Activity result = app.next();
        assertEquals(rndexamresult.class, result.getClass());
        assertEquals("5", text(result, R.id.tv_point));
        assertEquals("12", text(result, R.id.saniye));
        app.waitFor(() -> "155".equals(PreferencesManager.getPrefData(context, "point")));
        assertEquals("5", PreferencesManager.getPrefData(context, "joker")); // 10 - 3 for the exam - 2 for 50/50
        List<rndexamlog> log = rndexamlog.listAll(rndexamlog.class);
        assertEquals("1,2", log.get(0).getCat());
        assertEquals("5", log.get(0).getPuan());
        assertEquals("4", log.get(0).getBos());
        result.findViewById(R.id.bitir).performClick();
        assertEquals(rndcategories.class, app.next().getClass());
    }

    static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
