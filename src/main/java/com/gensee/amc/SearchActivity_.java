/*
 * Provides a search page built on NavActivity: every non-empty search is matched to the current
 * child menu, whose code selects a list holder that receives the text, refreshes and becomes the
 * page content. One field per menu code keeps each holder alive for the whole activity, so a code
 * seen again reuses its existing holder and view. The last executed search is remembered in
 * preSearchName and preMenuCode so that repeating it exactly changes nothing. Codes outside the
 * known set get a plain text view.
 */
package com.gensee.amc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.MicroListHolder;
import com.gensee.app.NavActivity;
import com.gensee.app.course.AbstractCourseHolder;
import com.gensee.app.course.BrowseCentralizeCourseHolder;
import com.gensee.app.course.BrowseOnLineCourseHolder;
import com.gensee.app.course.CastLectureHolder;
import com.gensee.app.course.SelfCentralizeCourseHolder;
import com.gensee.app.course.SelfOnLineCourseHolder;
import com.gensee.app.discipline.DisciplineHolder;
import com.gensee.entity.Menu;
import com.gensee.utils.GenseeLog;

public class SearchActivity_ extends NavActivity {
    /**
     * All holder fields begin null; getPageView creates each one on the first search under its
     * code and reuses it afterwards.
     */
    private AbstractCourseHolder browseCentralizeCourse;
    private AbstractCourseHolder selfCentralizeCourse;
    private AbstractCourseHolder browseOnLineCourse;
    private AbstractCourseHolder selfOnLineCourse;
    private DisciplineHolder selfDisciplineHolder;
    private DisciplineHolder browseDisciplineHolder;
    private MicroListHolder browseMicroHolder;
    private MicroListHolder selfMicroHolder;
    
    /**
     * These four handle codes ending in 0005 and 0006; the 0005 pair is built from the centralize
     * holder classes.
     */
    private AbstractCourseHolder browseCastCourse;
    private AbstractCourseHolder selfCastCourse;
    private AbstractCourseHolder browseCastLecture;
    private AbstractCourseHolder selfCastLecture;
    
    /**
     * Menu passed in through the "curMenu" intent extra; null if the extra is missing.
     */
    private Menu curMenu;
    /**
     * Last search text and menu code that led to new content; null until the first search gets
     * past the guards.
     */
    private String preSearchName;
    private String preMenuCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curMenu = (Menu) getIntent().getSerializableExtra("curMenu");
        // setConditionMenu is called only when a menu was supplied; the search view is shown in
        // both cases.
        if (curMenu != null) {
            setConditionMenu(curMenu);
        }
        showSearchView();
    }

    @Override
    protected void search(String searchText) {
        // The parent's search runs first, before the empty and repeat checks, so it is always
        // called.
        super.search(searchText);
        // Null or empty text returns early, keeping the current page and the stored search.
        if (TextUtils.isEmpty(searchText)) {
            return;
        }
        // Skips a search whose text and menu code both match the last one run. The first time,
        // preSearchName is null, equals is false, and the null preMenuCode is never touched.
        // Example: "math" under "CB0002" twice loads once; switching to "MC0002" with "math" loads
        // again.
        if (null != searchText && searchText.equals(preSearchName)
                && preMenuCode.equals(this.getCurChildMenu().getMenuCode())) {
            return;
        }
        // Content is cleared first, then the stored values are updated, then the new page replaces
        // it.
        removeContentView();
        preSearchName = searchText;
        preMenuCode = this.getCurChildMenu().getMenuCode();
        // Building the page calls onRefresh on the holder, so results are reloaded as well as
        // shown.
        super.setContentView(getPageView(getCurChildMenu(), getLayoutInflater(),
                searchText));
    }

    /**
     * No title bar setup is done here.
     */
    @Override
    protected void onTitleInit(Button btnLeft, ImageView imgLeft,
            TextView tvTitle, Button btnRight,
            ImageView imgRight, ImageView imgQr) {
    }

    /**
     * Chooses a holder by comparing the menu code against literals, literal first, so a null code
     * reaches the fallback. On first use a branch inflates a layout with no parent and builds the
     * holder with the menu; on every call it sets the search name, calls onRefresh and returns the
     * holder's view.
     */
    private View getPageView(Menu menu, LayoutInflater layoutInflater,
            String searchText) {
        String menuCode = menu.getMenuCode();
        GenseeLog.i("hepmenu", menu.toString());
        if ("CB0001".equals(menuCode)) {
            if (null == browseCentralizeCourse) {
                browseCentralizeCourse = new BrowseCentralizeCourseHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            browseCentralizeCourse.setSearchName(searchText);
            browseCentralizeCourse.onRefresh();
            return browseCentralizeCourse.getView();
        }

        if ("MC0001".equals(menuCode)) {
            if (null == selfCentralizeCourse) {
                selfCentralizeCourse = new SelfCentralizeCourseHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            selfCentralizeCourse.setSearchName(searchText);
            selfCentralizeCourse.onRefresh();
            return selfCentralizeCourse.getView();
        }

        if ("MC0002".equals(menuCode)) {
            if (null == selfOnLineCourse) {
                selfOnLineCourse = new SelfOnLineCourseHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            selfOnLineCourse.setSearchName(searchText);
            selfOnLineCourse.onRefresh();
            return selfOnLineCourse.getView();
        }

        if ("CB0002".equals(menuCode)) {
            if (null == browseOnLineCourse) {
                browseOnLineCourse = new BrowseOnLineCourseHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            browseOnLineCourse.setSearchName(searchText);
            browseOnLineCourse.onRefresh();
            return browseOnLineCourse.getView();
        }

        if ("CB0003".equals(menuCode)) {
            if (null == browseDisciplineHolder) {
                browseDisciplineHolder = new DisciplineHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            browseDisciplineHolder.setSearchName(searchText);
            browseDisciplineHolder.onRefresh();
            return browseDisciplineHolder.getView();
        }

        if ("MC0003".equals(menuCode)) {
            if (null == selfDisciplineHolder) {
                selfDisciplineHolder = new DisciplineHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            selfDisciplineHolder.setSearchName(searchText);
            selfDisciplineHolder.onRefresh();
            return selfDisciplineHolder.getView();
        }

        // MicroListHolder branches inflate gv_list_layout; all others inflate lv_list_layout.
        if ("CB0004".equals(menuCode)) {
            if (null == browseMicroHolder) {
                browseMicroHolder = new MicroListHolder(
                        layoutInflater.inflate(R.layout.gv_list_layout, null),
                        menu);
            }
            browseMicroHolder.setSearchName(searchText);
            browseMicroHolder.onRefresh();
            return browseMicroHolder.getView();
        }

        if ("MC0004".equals(menuCode)) {
            if (null == selfMicroHolder) {
                selfMicroHolder = new MicroListHolder(
                        layoutInflater.inflate(R.layout.gv_list_layout, null),
                        menu);
            }
            selfMicroHolder.setSearchName(searchText);
            selfMicroHolder.onRefresh();
            return selfMicroHolder.getView();
        }
        
        if ("CB0005".equals(menuCode)) {
            if (null == browseCastCourse) {
                browseCastCourse = new BrowseCentralizeCourseHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            browseCastCourse.setSearchName(searchText);
            browseCastCourse.onRefresh();
            return browseCastCourse.getView();
        }
        
        if ("MC0005".equals(menuCode)) {
            if (null == selfCastCourse) {
                selfCastCourse = new SelfCentralizeCourseHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            selfCastCourse.setSearchName(searchText);
            selfCastCourse.onRefresh();
            return selfCastCourse.getView();
        }
       
        // The 0006 codes share the CastLectureHolder type but hold distinct instances, keeping
        // their search state apart.
        if ("CB0006".equals(menuCode)) {
            if (null == browseCastLecture) {
                browseCastLecture = new CastLectureHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            browseCastLecture.setSearchName(searchText);
            browseCastLecture.onRefresh();
            return browseCastLecture.getView();
        }
        
        if ("MC0006".equals(menuCode)) {
            if (null == selfCastLecture) {
                selfCastLecture = new CastLectureHolder(
                        layoutInflater.inflate(R.layout.lv_list_layout, null),
                        menu);
            }
            selfCastLecture.setSearchName(searchText);
            selfCastLecture.onRefresh();
            return selfCastLecture.getView();
        }
        // For unmatched codes a fresh TextView is returned each time, reading menu content, ":"
        // and the err_no_data string, e.g. "Foo:" followed by that string for content "Foo".
        TextView tv = new TextView(this);
        tv.setText(menu.getMenuContent() + ":" + getString(R.string.err_no_data));
        return tv;
    }
}
