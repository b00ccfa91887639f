package ticket;

import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

/** Where an older WNS client kept its tickets and accounts, read once to migrate them. */
public interface TicketManager {
    B2Ticket getTicket(String uid, int loginType);

    AccountInfo getAccountInfo(String openId);
}
