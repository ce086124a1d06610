/*
 * Checks UserCredentials equality: the same username with the same levels in the same order
 * compare equal, whether built from a name or a TryUser, while reversed levels, another name or
 * null levels do not.
 */
package com.quatedex.tryapp.common;

import static org.junit.Assert.*;

import com.quatedex.tryapp.constants.TryConstants;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UserCredentialsTest
{
	@Test
	public void credentialsAreEqualForTheSameUsernameAndLevelsInOrder()
	{
		List levels = Arrays.asList(TryConstants.TRY_USR_LVL_STU, TryConstants.TRY_USR_LVL_GRD);
		List reversed = Arrays.asList(TryConstants.TRY_USR_LVL_GRD, TryConstants.TRY_USR_LVL_STU);
		UserCredentials ann = new UserCredentials("ann", levels);

		assertEquals(ann, new UserCredentials(new TryUser("ann"), levels));
		assertNotEquals(ann, new UserCredentials("ann", reversed));
		assertNotEquals(ann, new UserCredentials("bob", levels));
		assertNotEquals(ann, new UserCredentials("ann", null));
	}
}
