/*
 * Exposes the simple names of entity classes as string constants, computed with getSimpleName when
 * the class loads. Renaming an entity class therefore changes the constant's value. Code compares
 * against these strings instead of hard-coded names.
 */
package net.jalmenix.payment.classnames;

import net.jalmenix.lib.asynchttp.bean.YWResponse;
import net.jalmenix.lib.db.entity.ElecAddressBean;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.payment.data.CommutyBean;
import net.jalmenix.payment.main.door.bean.OpenDoorBean;
import net.jalmenix.payment.main.pay.ticket.Ticket;
import net.jalmenix.payment.main.wallet.bean.SubAccount;
import net.jalmenix.payment.main.wallet.deposit.DepositRateRuleBean;

/**
 * 应用中实体的名称列表
 * 
 */
public class ClassNameConstants {

    //  YWResponse 实体在应用中的名字
    public static final String responseClassName = YWResponse.class.getSimpleName();

    public static final String openDoorBeanClassName = OpenDoorBean.class.getSimpleName();

    public static final String commutyBeanClassName = CommutyBean.class.getSimpleName();

    public static final String payAddressModuleClassName = PayAddressModule.class.getSimpleName();

    public static final String subAccountClassName = SubAccount.class.getSimpleName();

    public static final String elecAddressBeanClassName = ElecAddressBean.class.getSimpleName();

    public static final String ticketClassName = Ticket.class.getSimpleName();

    public static final String depositRateRuleBeanClassName = DepositRateRuleBean.class.getSimpleName();

    /**
     * Holds the same value as ticketClassName, since both read Ticket's simple name.
     */
    public static final String ticketClassNameAlt = Ticket.class.getSimpleName();
}
