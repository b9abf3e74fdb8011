/*
 * Screen the share screen opens on back; adds nothing to BaseActivity.
 */
package jiangsu.com.cn.company;

import jiangsu.com.cn.BaseActivity;

public class CompanyMainActivity extends BaseActivity {
}
